/*
 * Holds one measurement-report sample used for positioning: the serving cell and its RSRP,
 * neighbour cells paired by index with their RSRPs, timing and angle readings, identifiers and a
 * planar coordinate. Unset numeric fields carry sentinels (Long.MIN_VALUE,
 * Double.NEGATIVE_INFINITY), which toString tests through Checker.isAssigned to leave blank slots,
 * and which stringTo and locInfoTo write back for blank tokens. toString and stringTo form a pipe-
 * and comma-delimited round trip, while locInfoTo and dtstringTo read two other layouts and reuse
 * the neighbour Cell objects already in the list. Fingerprint maps keyed by ECI, a coordinate
 * plausibility check and pipe-delimited output lines are derived from the loaded state. Every
 * parser mutates this instance and returns it, so one object can be reloaded again and again.
 */
package torraRel.mrdata;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import torraRel.bsparam.Cell;
import torraRel.bsparam.Checker;
import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.LocateType;
import torraRel.enums.Schema;
import torraRel.enums.cell.NetworkType;
import torraRel.enums.mr.EventType;
import torraRel.enums.mr.Scenario;
import torraRel.enums.mr.Scene;
import torraRel.enums.mr.SpaceType;

import org.apache.commons.lang.StringUtils;

/**
 * 定位所用的样本、指纹数据
 *
 */
public class MrPoint implements Cloneable, Comparable, Serializable {
    private static final long serialVersionUID = -2754603388306585511L;

    /**
     * Shared by every instance; toOutput and toTestOutput pass the timestamp to it boxed as a
     * Long, which DateFormat formats as epoch milliseconds.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");

    /* MR的时间戳 */
    private long timeStamp;

    /* 经纬度坐标 */
    private CoordinateLB lB;

    /* 平面直角坐标系 */
    private CoordinateXYZ xYZ;

    /* 服务小区 */
    private Cell scCell;

    /* 邻区列表 */
    private ArrayList<Cell> ncCellList;

    /* 邻区RSRP list，与邻区列表按索引对应 */
    private ArrayList<Double> ncRsrpList;

    /* 主RSRP */
    private double scRsrp;

    /* MME UES1APID */
    private long mmeUeS1Apid;

    /* MME Code */
    private long mmeCode;

    /* MME Group id */
    private long mmeGroupid;

    /* 定时器测量 Ta */
    private double lteScTadv = Double.NEGATIVE_INFINITY;

    /* 功率余量 */
    private int lteScPhr;

    /* 用户设备（UE）侧信号与天线接收中心方向之间的夹角 */
    private double lteScAoa = Double.NEGATIVE_INFINITY;

    /* 场景类型 */
    private Scenario scenario;

    /* 场景 */
    private Scene scene;

    /**
     * Not written by toString and not read by any parser here, so its value does not survive a
     * string round trip; clone copies it along with the other primitives.
     */
    private int LteSceNbRxTxTimeDiff;

    /* 事件类型 */
    private EventType eventType;

    /* IMSI */
    private String imsi;

    /* Schema */
    private Schema schema;

    /* 空间属性 */
    private SpaceType spaceType;

    /* 定位算法 */
    private LocateType locatetType;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * lB appears in none of this class's string formats; only clone copies it and reset clears it.
     */
    public CoordinateLB getCoordinateLB() {
        return lB;
    }

    public void setLB(CoordinateLB lB) {
        this.lB = lB;
    }

    public CoordinateXYZ getXYZ() {
        return xYZ;
    }

    public void setXYZ(CoordinateXYZ xYZ) {
        this.xYZ = xYZ;
    }

    public Cell getScCell() {
        return scCell;
    }

    public void setScCell(Cell servingCell) {
        this.scCell = servingCell;
    }

    public double getScRsrp() {
        return scRsrp;
    }

    public void setScRsrp(double scRsrp) {
        this.scRsrp = scRsrp;
    }

    public long getMmeUeS1Apid() {
        return mmeUeS1Apid;
    }

    public void setMmeUeS1Apid(long mmeUeS1Apid) {
        this.mmeUeS1Apid = mmeUeS1Apid;
    }

    public double getLteScTadv() {
        return lteScTadv;
    }

    public void setLteScTadv(double lteScTadv) {
        this.lteScTadv = lteScTadv;
    }

    public int getLteScPhr() {
        return lteScPhr;
    }

    public void setLteScPhr(int lteScPHR) {
        this.lteScPhr = lteScPHR;
    }

    public double getLteScAoa() {
        return lteScAoa;
    }

    public void setLteScAoa(double lteScAoa) {
        this.lteScAoa = lteScAoa;
    }

    public int getLteSceNBRxTxTimeDiff() {
        return LteSceNbRxTxTimeDiff;
    }

    public void setLteSceNBRxTxTimeDiff(int LteSceNbRxTxTimeDiff) {
        this.LteSceNbRxTxTimeDiff = LteSceNbRxTxTimeDiff;
    }


    /**
     * Returns the live list, not a copy; a caller that adds or removes a cell must do the same at
     * the same index in ncRsrpList, because the fingerprint methods and toString/stringTo pair the
     * two lists by position.
     */
    public ArrayList<Cell> getNcCellList() {
        return ncCellList;
    }

    /**
     * Replaces the list reference; the new list must be at least as long as ncRsrpList, or
     * getFingerMap fails when it indexes a cell for each RSRP.
     */
    public void setNcCellList(ArrayList<Cell> neighbourCells) {
        this.ncCellList = neighbourCells;
    }

    public ArrayList<Double> getNcRsrpList() {
        return ncRsrpList;
    }

    public void setNcRsrpList(ArrayList<Double> ncRsrpList) {
        this.ncRsrpList = ncRsrpList;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Scenario getScenario() {
        return scenario;
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public Schema getSchema() {
        return schema;
    }

    public long getMmeCode() {
        return mmeCode;
    }

    public void setMmeCode(long mmeCode) {
        this.mmeCode = mmeCode;
    }

    public long getMmeGroupid() {
        return mmeGroupid;
    }

    public void setMmeGroupid(long mmeGroupid) {
        this.mmeGroupid = mmeGroupid;
    }

    public SpaceType getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
    }

    public LocateType getLocatetType() {
        return locatetType;
    }

    public void setLocatetType(LocateType locatetType) {
        this.locatetType = locatetType;
    }

    /**
     * Sets the sentinels that mark a field as unset: Long.MIN_VALUE for timestamp, S1AP id and MME
     * code, negative infinity for serving RSRP, and Long.MAX_VALUE for the group id. The two lists
     * are created here and are reassigned only by their setters and clone; the parsers and reset
     * only clear or edit them.
     */
    public MrPoint() {
        this.ncCellList = new ArrayList<Cell>();
        this.ncRsrpList = new ArrayList<Double>();
        this.scRsrp = Double.NEGATIVE_INFINITY;
        this.timeStamp = Long.MIN_VALUE;
        this.mmeUeS1Apid = Long.MIN_VALUE;
        this.mmeCode = Long.MIN_VALUE;
        this.mmeGroupid = Long.MAX_VALUE;
    }

    @Override
    public Object clone() {
        MrPoint o = null;
        try {
            // The class implements Cloneable, so super.clone does not throw here; it copies every
            // field as is, including the object and list references that the steps below replace.
            o = (MrPoint) super.clone();// Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // 深拷贝坐标与服务小区
        if (o.lB != null)
            o.lB = (CoordinateLB) this.lB.clone();
        if (o.xYZ != null)
            o.xYZ = (CoordinateXYZ) this.xYZ.clone();
        if (o.scCell != null)
            o.scCell = (Cell) this.scCell.clone();
        o.ncCellList = (ArrayList<Cell>) this.ncCellList.clone();
        // list clone 后元素仍为同一实例，需逐个深拷贝后重新赋值
        for (int i = 0; i < ncCellList.size(); i++) {
            Cell ncCell = (Cell) ncCellList.get(i).clone();// 深度添加至新的list
            o.ncCellList.set(i, ncCell);
        }
        // The RSRP list gets its own ArrayList but shares the immutable Double elements, so each
        // point can still add, remove or set entries independently.
        o.ncRsrpList = (ArrayList<Double>) this.ncRsrpList.clone();
        // 基本的都赋值了(String getClass Int Double...) 但是list clone是浅拷贝 只有一个地址
        return o;
    }

    /**
     * Orders by ascending timestamp. Long.compare avoids the wraparound a subtraction would give:
     * an unset Long.MIN_VALUE minus 1 wraps to Long.MAX_VALUE, while Long.compare returns -1, so
     * unset points sort first. A non-MrPoint argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {

        MrPoint mrPoint = (MrPoint) o;
        return Long.compare(this.timeStamp, mrPoint.getTimeStamp());

    }

    /**
     * Gives the same ascending-timestamp order as compareTo, for sorting with an explicit
     * Comparator.
     */
    static class TimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            MrPoint p1 = (MrPoint) object1; // 强制转换
            MrPoint p2 = (MrPoint) object2;
            return Long.compare(p1.timeStamp, p2.timeStamp);
        }
    }

    /**
     * 样本数据只读，与toString和{@link #stringTo(String)}配对，不建议修改
     */
    @Override
    public String toString() {
        // 各字段以“,”分隔，未赋值的字段只保留分隔符
        StringBuilder strParam = new StringBuilder();
        // Twelve comma-terminated slots come first: timestamp, S1AP id, MME code, group id, event
        // type, serving RSRP, TA, AOA, X, Y, Z and IMSI. An unassigned value keeps only its comma,
        // so loadBasicParams finds every field at a fixed position.
        strParam.append(Checker.isAssigned(timeStamp) ? timeStamp + "," : ',').toString();
        strParam.append(Checker.isAssigned(mmeUeS1Apid) ? mmeUeS1Apid + "," : ',').toString();
        strParam.append(Checker.isAssigned(mmeCode) ? mmeCode + "," : ',').toString();
        strParam.append(Checker.isAssigned(mmeGroupid) ? mmeGroupid + "," : ',').toString();
        strParam.append(eventType != null ? eventType + "," : ',').toString();
        strParam.append(Checker.isAssigned(scRsrp) ? scRsrp + "," : ',').toString();
        strParam.append(Checker.isAssigned(lteScTadv) ? lteScTadv + "," : ',').toString();
        strParam.append(Checker.isAssigned(lteScAoa) ? lteScAoa + "," : ',').toString();
        // A null xYZ blanks all three coordinate slots; otherwise each axis is tested on its own.
        strParam.append(xYZ == null ? ',' : (Checker.isAssigned(xYZ.getX()) ? xYZ.getX() + "," : ',')).toString();
        strParam.append(xYZ == null ? ',' : (Checker.isAssigned(xYZ.getY()) ? xYZ.getY() + "," : ',')).toString();
        strParam.append(xYZ == null ? "," : (Checker.isAssigned(xYZ.getZ()) ? xYZ.getZ() + "," : ",")).toString();
        strParam.append(imsi != null ? imsi + "," : ',').toString();
        // spaceType is the thirteenth slot and has no trailing comma, so splitting this segment on
        // commas yields 13 tokens, the last one empty when spaceType is null.
        if (spaceType != null)
            strParam.append(spaceType);

        strParam.append("|");

        // RSRPs are joined by commas with none after the last; an empty list leaves segment 1
        // empty.
        for (int i = 0; i < ncRsrpList.size(); i++) {
            if (i < ncRsrpList.size() - 1) {
                strParam.append(ncRsrpList.get(i) + ",").toString();
            } else {
                strParam.append(ncRsrpList.get(i) + "").toString();
            }
        }

        strParam.append("|");
        strParam.append(scCell == null ? "" : scCell.toString());
        strParam.append("|");

        // Each neighbour gets its own segment followed by a pipe, and a null cell gives an empty
        // segment, so neighbour k lands in segment k + 3.
        for (Cell ncCell : this.ncCellList) {
            strParam.append(ncCell == null ? "" : ncCell.toString());
            strParam.append("|");
        }
        // Drops the final pipe: with no neighbours "b|r|s|" becomes "b|r|s", and with two
        // neighbours the string ends "|n1|n2". The pipe after the serving cell is always present,
        // so this never removes a data character.
        strParam.deleteCharAt(strParam.length() - 1);
        return strParam.toString();
    }

    /**
     * 样本数据字符包化，与toString配对，不建议修改
     */
    public MrPoint stringTo(String strParams) {
        // 检测入参
        if ((strParams == null) || (strParams.isEmpty()))
            throw new IllegalStateException("输入stringToMrPoint的strParams为空!");

        // Needs at least three segments (basic fields, RSRPs, serving cell); fewer makes the read
        // of index 2 throw ArrayIndexOutOfBoundsException. Keeping empty tokens holds blank
        // segments at their positions.
        String[] mrPointParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(strParams, "|");


        String[] basicMrParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(mrPointParams[0], ",");
        loadBasicParams(basicMrParams);

        // 获取服务小区信息
        String scCellParams = mrPointParams[2];
        //定位修改非空检测
        if (!scCellParams.equals("")) {
            // An existing serving Cell is reloaded in place rather than replaced, so every holder
            // of that same object sees the new values; a blank segment sets scCell to null.
            if (scCell == null) {
                scCell = new Cell();
            }
            scCell.stringTo(scCellParams);
        } else {
            scCell = null;
        }

        // 获取邻区信息
        String[] ncRsrpParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(mrPointParams[1], ",");
        // One scratch Cell parses every neighbour segment, and each entry added is its clone.
        // Adding the scratch object itself would put one instance in the list once per neighbour,
        // carrying only the last parsed values.
        Cell ncCell = new Cell();
        // The lists are cleared, not replaced, so references obtained earlier from the getters see
        // the new contents.
        this.ncCellList.clear();
        this.ncRsrpList.clear();

        // Segment i pairs with RSRP token i - 3, and a pair is dropped when either side is blank
        // or absent, which keeps both lists the same length. Example: "b|-90,|s|n1|n2" yields
        // tokens "-90" and "", so only n1 is kept, with -90.0. A non-numeric token throws
        // NumberFormatException.
        for (int i = 3; i < mrPointParams.length; i++) {

            // 加载邻区
            if (mrPointParams[i].equals("") || ncRsrpParams.length <= i - 3 || ncRsrpParams[i - 3].equals(""))
                continue;
            ncCell.stringTo(mrPointParams[i]);
            this.ncCellList.add((Cell) ncCell.clone());
            this.ncRsrpList.add(Double.parseDouble(ncRsrpParams[i - 3]));

        }
        return this;
    }

    /**
     * 由定位信息字符串加载样本数据，复用已有的邻区对象
     */
    public MrPoint locInfoTo(String strParams) {
        // 检测入参
        if ((strParams == null) || (strParams.isEmpty()))
            throw new IllegalStateException("输入stringToMrPoint的strParams为空!");

        // This layout differs from toString's: segments 2, 3, 5 and 6 hold timestamp, S1AP id, MME
        // code and group id; segment 7 is a comma list of measurements; segment 8 holds the
        // neighbour RSRPs, segment 9 the serving cell, and segments 10 onward the neighbour cells.
        // Segments 0, 1 and 4 are not read, and at least ten segments are required.
        String[] mrPointParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(strParams, "|");
        //时间戳
        this.timeStamp = (((mrPointParams[2] != null) && (!mrPointParams[2].equals(""))) ?
                Long.parseLong(mrPointParams[2]) : Long.MIN_VALUE);

        this.mmeUeS1Apid = ((mrPointParams[3] != null) && (!mrPointParams[3].equals("")) ?
                Long.parseLong(mrPointParams[3]) : Long.MIN_VALUE);

        this.mmeCode = ((mrPointParams[5] != null) && (!mrPointParams[5].equals("")) ?
                Long.parseLong(mrPointParams[5]) : Long.MIN_VALUE);

        this.mmeGroupid = ((mrPointParams[6] != null) && (!mrPointParams[6].equals("")) ?
                Long.parseLong(mrPointParams[6]) : Long.MIN_VALUE);

        // Tokens 0 to 3 are event type, serving RSRP, TA and AOA, token 4 is skipped, and tokens 5
        // to 7 are X, Y and Z, so at least eight tokens are needed.
        String[] basicMrParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(mrPointParams[7], ",");
        this.eventType = EventType.stringTo((basicMrParams[0] != null) && (!basicMrParams[0].equals("")) ?
                basicMrParams[0] : null);

        this.scRsrp = ((basicMrParams[1] != null) && (!basicMrParams[1].equals("")) ?
                Double.parseDouble(basicMrParams[1]) : Double.NEGATIVE_INFINITY);

        this.lteScTadv = ((basicMrParams[2] != null) && (!basicMrParams[2].equals("")) ?
                Double.parseDouble(basicMrParams[2]) : Double.NEGATIVE_INFINITY);


        this.lteScAoa = ((basicMrParams[3] != null) && (!basicMrParams[3].equals("")) ?
                Double.parseDouble(basicMrParams[3]) : Double.NEGATIVE_INFINITY);

        // A blank coordinate token leaves the existing axis value unchanged rather than resetting
        // it, and xYZ is created only when some axis is present.
        if ((basicMrParams[5] != null) && (!basicMrParams[5].equals(""))) {
            if (this.xYZ == null) {
                this.xYZ = new CoordinateXYZ();
            }
            this.xYZ.setX(Double.parseDouble(basicMrParams[5]));
        }

        if ((basicMrParams[6] != null) && (!basicMrParams[6].equals(""))) {
            if (this.xYZ == null) {
                this.xYZ = new CoordinateXYZ();
            }
            this.xYZ.setY(Double.parseDouble(basicMrParams[6]));
        }

        if ((basicMrParams[7] != null) && (!basicMrParams[7].equals(""))) {
            if (this.xYZ == null) {
                this.xYZ = new CoordinateXYZ();
            }
            this.xYZ.setZ(Double.parseDouble(basicMrParams[7]));
        }


        // 获取邻区RSRP信息
        String[] ncRsrpParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(mrPointParams[8], ",");

        // 获取服务小区信息
        String scCellParams = mrPointParams[9];
        //定位修改非空检测
        if (!scCellParams.equals("")) {
            // A blank serving-cell segment skips this whole block and keeps the current scCell,
            // where stringTo would set it to null; an existing Cell is reloaded in place.
            if (scCell == null) {
                scCell = new Cell();
            }
            scCell.stringTo(scCellParams);
        }


        // count is the next list slot to fill. While slots remain, a valid pair reloads that
        // slot's existing Cell in place, and a blank pair removes the slot so the next valid pair
        // lands at the same index. Past the end, valid pairs are appended as clones of one scratch
        // cell. ncRsrpList must be as long as ncCellList on entry, since both are removed from and
        // set at the same index.
        Cell tempCell = null;
        int count = 0;
        // Example: three cells held, two neighbour segments, the first blank. At i = 0 slot 0 is
        // removed (size 2, count 0); at i = 1 the former second cell is reloaded into slot 0
        // (count 1); the clear below then drops the slot that remains.
        for (int i = 0; i < mrPointParams.length - 10; i++) {
            if (count < this.ncCellList.size()) {
                if (mrPointParams[i + 10].equals("") || ncRsrpParams.length - 1 < i || ncRsrpParams[i].equals("")) {
                    this.ncCellList.remove(count);
                    this.ncRsrpList.remove(count);
                    continue;
                }

                // 加载邻区
                Cell ncCell = this.ncCellList.get(count);
                ncCell.stringTo(mrPointParams[i + 10]);
                this.ncRsrpList.set(count, Double.parseDouble(ncRsrpParams[i]));
                count++;

            } else {

                // 加载邻区
                if (mrPointParams[i + 10].equals("") || ncRsrpParams.length - 1 < i || ncRsrpParams[i].equals("")) {
                    continue;
                }
                // 加载邻区
                if (tempCell == null) {
                    tempCell = new Cell();
                }
                tempCell.stringTo(mrPointParams[i + 10]);
                this.ncCellList.add((Cell) tempCell.clone());
                this.ncRsrpList.add(Double.parseDouble(ncRsrpParams[i]));
                count++;
            }
        }

        // Removes slots from the previous load that this input did not refill, leaving exactly
        // count entries in each list.
        this.ncCellList.subList(count, this.ncCellList.size()).clear();
        this.ncRsrpList.subList(count, this.ncRsrpList.size()).clear();

        return this;
    }

    /**
     * Uses the toString segment order (basic fields, RSRPs, serving cell, neighbours from segment
     * 3), but with the eight-field basic segment read by loadBasicParamsDt. Neighbours are updated
     * by the same in-place slot reuse as locInfoTo, at offset 3 instead of 10.
     */
    public MrPoint dtstringTo(String strParams) {
        // 检测入参
        if ((strParams == null) || (strParams.isEmpty()))
            throw new IllegalStateException("输入stringToMrPoint的strParams为空!");

        String[] mrPointParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(strParams, "|");


        String[] basicMrParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(mrPointParams[0], ",");
        loadBasicParamsDt(basicMrParams);
        // 获取服务小区信息
        String scCellParams = mrPointParams[2];
        //定位修改非空检测
        if (!scCellParams.equals("")) {
            // As in locInfoTo, a blank serving-cell segment keeps the current scCell.
            if (scCell == null) {
                scCell = new Cell();
            }
            scCell.stringTo(scCellParams);
        }
        // 获取邻区RSRP信息
        String[] ncRsrpParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(mrPointParams[1], ",");

        Cell tempCell = null;
        int count = 0;
        for (int i = 0; i < mrPointParams.length - 3; i++) {

            if (count < this.ncCellList.size()) {
                if (mrPointParams[i + 3].equals("") || ncRsrpParams.length - 1 < i || ncRsrpParams[i].equals("")) {
                    this.ncCellList.remove(count);
                    this.ncRsrpList.remove(count);
                    continue;
                }
                // 加载邻区
                Cell ncCell = this.ncCellList.get(count);
                ncCell.stringTo(mrPointParams[i + 3]);
                this.ncRsrpList.set(count, Double.parseDouble(ncRsrpParams[i]));
                count++;
            } else {
                // 加载邻区
                if (mrPointParams[i + 3].equals("") || ncRsrpParams.length - 1 < i || ncRsrpParams[i].equals("")) {
                    continue;
                }
                // 加载邻区
                if (tempCell == null) {
                    tempCell = new Cell();
                }
                tempCell.stringTo(mrPointParams[i + 3]);
                this.ncCellList.add((Cell) tempCell.clone());
                this.ncRsrpList.add(Double.parseDouble(ncRsrpParams[i]));
                count++;
            }
        }

        this.ncCellList.subList(count, this.ncCellList.size()).clear();
        this.ncRsrpList.subList(count, this.ncRsrpList.size()).clear();

        return this;
    }

    /**
     * Reads eight tokens: timestamp, S1AP id, event type, serving RSRP, TA, AOA, X and Y. Blanks
     * become -1 or -1.0 rather than the sentinels the other loaders write. MME code, group id,
     * IMSI, space type and Z have no token here and keep their earlier values.
     */
    public void loadBasicParamsDt(String[] basicMrParams) {
        // The check runs only when the JVM has assertions enabled; otherwise a shorter array fails
        // at the first missing index.
        assert (basicMrParams.length == 8) : "basicMrParams中的元素数量不对！";
        this.timeStamp = ((!basicMrParams[0].equals("") && basicMrParams[0] != null) ?
                Long.parseLong(basicMrParams[0]) : -1L);

        this.mmeUeS1Apid = ((!basicMrParams[1].equals("") && basicMrParams[1] != null) ?
                Long.parseLong(basicMrParams[1]) : -1L);


        this.eventType = EventType.stringTo((!basicMrParams[2].equals("") && basicMrParams[2] != null) ? basicMrParams[2] : null);
        this.scRsrp = ((!basicMrParams[3].equals("") && basicMrParams[3] != null) ? Double.parseDouble(basicMrParams[3]) : -1.0);
        this.lteScTadv = ((!basicMrParams[4].equals("") && basicMrParams[4] != null) ? Double.parseDouble(basicMrParams[4]) : -1.0);
        this.lteScAoa = ((!basicMrParams[5].equals("") && basicMrParams[5] != null) ? Double.parseDouble(basicMrParams[5]) : -1.0);

        // xYZ always exists after this method, even when both coordinate tokens are blank, in
        // which case X and Y become -1.0.
        if (this.xYZ == null) {
            this.xYZ = new CoordinateXYZ();
        }
        this.xYZ.setX((!basicMrParams[6].equals("") && basicMrParams[6] != null) ?
                Double.parseDouble(basicMrParams[6]) : -1.0);

        this.xYZ.setY((!basicMrParams[7].equals("") && basicMrParams[7] != null) ?
                Double.parseDouble(basicMrParams[7]) : -1.0);
    }

    /**
     * Reads the first segment written by toString, with at least twelve tokens in its slot order.
     * Each blank token resets its field to Long.MIN_VALUE or negative infinity, IMSI to null, and
     * event type to whatever EventType.stringTo returns for null, so no value from an earlier load
     * survives a blank. A blank group id gives Long.MIN_VALUE, not the Long.MAX_VALUE the
     * constructor uses.
     */
    public void loadBasicParams(String[] basicMrParams) {
        this.timeStamp = ((basicMrParams[0] != null) && (!basicMrParams[0].equals("")) ?
                Long.parseLong(basicMrParams[0]) : Long.MIN_VALUE);

        this.mmeUeS1Apid = ((basicMrParams[1] != null) && (!basicMrParams[1].equals("")) ?
                Long.parseLong(basicMrParams[1]) : Long.MIN_VALUE);

        this.mmeCode = ((basicMrParams[2] != null) && (!basicMrParams[2].equals("")) ?
                Long.parseLong(basicMrParams[2]) : Long.MIN_VALUE);

        this.mmeGroupid = ((basicMrParams[3] != null) && (!basicMrParams[3].equals("")) ?
                Long.parseLong(basicMrParams[3]) : Long.MIN_VALUE);

        this.eventType = EventType.stringTo((basicMrParams[4] != null) && (!basicMrParams[4].equals("")) ?
                basicMrParams[4] : null);

        this.scRsrp = ((basicMrParams[5] != null) && (!basicMrParams[5].equals("")) ?
                Double.parseDouble(basicMrParams[5]) : Double.NEGATIVE_INFINITY);

        this.lteScTadv = ((basicMrParams[6] != null) && (!basicMrParams[6].equals("")) ?
                Double.parseDouble(basicMrParams[6]) : Double.NEGATIVE_INFINITY);


        this.lteScAoa = ((basicMrParams[7] != null) && (!basicMrParams[7].equals("")) ?
                Double.parseDouble(basicMrParams[7]) : Double.NEGATIVE_INFINITY);

        // A blank axis becomes negative infinity only when an xYZ already exists; with no xYZ and
        // all three axes blank, xYZ stays null, which toString writes as three empty slots.
        if ((basicMrParams[8] != null) && (!basicMrParams[8].equals(""))) {
            if (this.xYZ == null) {
                this.xYZ = new CoordinateXYZ();
            }
            this.xYZ.setX(Double.parseDouble(basicMrParams[8]));
        } else if (this.xYZ != null) {
            this.xYZ.setX(Double.NEGATIVE_INFINITY);
        }

        if ((basicMrParams[9] != null) && (!basicMrParams[9].equals(""))) {
            if (this.xYZ == null) {
                this.xYZ = new CoordinateXYZ();
            }
            this.xYZ.setY(Double.parseDouble(basicMrParams[9]));
        } else if (this.xYZ != null) {
            this.xYZ.setY(Double.NEGATIVE_INFINITY);
        }

        if ((basicMrParams[10] != null) && (!basicMrParams[10].equals(""))) {
            if (this.xYZ == null) {
                this.xYZ = new CoordinateXYZ();
            }
            this.xYZ.setZ(Double.parseDouble(basicMrParams[10]));
        } else if (this.xYZ != null) {
            this.xYZ.setZ(Double.NEGATIVE_INFINITY);
        }

        this.imsi = ((basicMrParams[11] != null) && (!basicMrParams[11].equals(""))
                ? basicMrParams[11] : null);
        // toString always emits 13 tokens, so this runs on every round trip and passes an empty
        // string to SpaceType.stringTo when no space type was written; a 12-token input keeps the
        // previous spaceType.
        if (basicMrParams.length == 13) {
            this.spaceType = SpaceType.stringTo(basicMrParams[12]);
        }
    }

    /**
     * 取两个AOA之差与(AOA上限值 - 该差)中的较小者
     */
    public static double smallerDIF(double aoa1, double aoa2) {
        // Treats AOA as circular with period ceilAoa() = 719 and returns the shorter way round.
        // Example: 10 and 700 differ by 690, and 719 - 690 = 29, so the result is 29; for 100 and
        // 300, 200 beats 519. Inputs within floorAoa()..ceilAoa() give 0 to 359.5. A difference
        // above 719 makes the second term negative, and that value is returned.
        double diffAoa = Math.abs(aoa1 - aoa2);
        return diffAoa < ceilAoa() - diffAoa ? diffAoa : ceilAoa() - diffAoa;
    }

    /**
     * 返回系统中默认TA的底值
     */
    public static double floorTa() {
        return 0;
    }

    /**
     * 返回系统中默认TA的上限值
     */
    public static double ceilTa() {
        return 44;
    }

    /**
     * 返回系统中默认AOA的底值
     */
    public static double floorAoa() {
        return 0;
    }

    /**
     * 返回系统中默认AOA的上限值
     */
    public static double ceilAoa() {
        // smallerDIF uses this value as the period of the AOA circle.
        return 719;
    }

    /**
     * 提取指纹特征
     *
     * @param mrPoint 含有指纹信息的mrPoint
     * @return 以ECI为键、RSRP为值的指纹Map
     */
    public Map<Long, Double> getFingerprintFeature(MrPoint mrPoint) {
        // Reads only the argument, never this instance's fields. A value enters the map only
        // within the inclusive LTE_TDD level range, which excludes the negative-infinity default
        // whenever the bounds are finite. The serving cell is put first, so a neighbour with the
        // same ECI overwrites it: serving ECI 5 at -80 and neighbour ECI 5 at -95 give {5=-95.0}.
        if (mrPoint == null) {
            throw new NullPointerException("提取指纹的mrpoint为null！");
        }
        Map<Long, Double> fingerMap = new HashMap<>();
        double scRsrp = mrPoint.getScRsrp();
        if ((scRsrp >= NetworkType.LTE_TDD.getMinLevel()) && (scRsrp <= NetworkType.LTE_TDD.getMaxLevel())
                && mrPoint.getScCell() != null) {
            fingerMap.put(mrPoint.getScCell().getEci(), scRsrp);
        }
        // Iterates over the RSRP list and fetches the cell at the same index, so ncCellList must
        // be at least as long; null cells are skipped.
        int size = mrPoint.getNcRsrpList().size();
        for (int i = 0; i < size; i++) {
            double ncRsrp = mrPoint.getNcRsrpList().get(i);
            if ((ncRsrp >= NetworkType.LTE_TDD.getMinLevel()) && (ncRsrp <= NetworkType.LTE_TDD.getMaxLevel())) {
                Cell ncCell = mrPoint.getNcCellList().get(i);
                if (ncCell != null) {
                    fingerMap.put(ncCell.getEci(), ncRsrp);
                }
            }
        }

        return fingerMap;
    }


    /**
     * 返回mrPoint的指纹图,只有RSRP在LTE_TDD电平范围内的小区才会加入,
     * 取ECI为指纹Key。
     */
    public Map<Long, Double> getFingerMap() {
        // Applies the same range filter and overwrite order as getFingerprintFeature, to this
        // instance's own fields.
        Map<Long, Double> fingerMap = new HashMap<>();
        // Unlike getFingerprintFeature, there is no null check on the neighbour cells here.
        if (scCell != null && (scRsrp >= NetworkType.LTE_TDD.getMinLevel()) && (scRsrp <= NetworkType.LTE_TDD.getMaxLevel())) {
            fingerMap.put(scCell.getEci(), scRsrp);
        }

        int size = ncRsrpList.size();
        for (int i = 0; i < size; i++) {
            double ncRsrp = ncRsrpList.get(i);
            if ((ncRsrp >= NetworkType.LTE_TDD.getMinLevel()) && (ncRsrp <= NetworkType.LTE_TDD.getMaxLevel())) {
                fingerMap.put(ncCellList.get(i).getEci(), ncRsrp);
            }
        }

        return fingerMap;
    }

    /**
     * @return 该MR点中小区的个数
     */
    public int countCells() {
        // Counts the serving slot as one even when scCell is null, so a point with no cells at all
        // reports 1.
        return 1 + ncCellList.size();
    }

    /**
     * 判断数据平面直角坐标点是否正常
     * 判断的依据：取服务小区及邻区中距该点最近的有坐标小区，
     * 距离小于3倍小区覆盖半径与1000m中的较大值则认为正常
     *
     * @return 坐标是否正常
     */
    public boolean isNormalXY() {
        boolean isNormal = false;
        // Because minDistance starts at Double.MAX_VALUE, the first cell with coordinates always
        // becomes the candidate. The serving cell is tried first and a neighbour replaces it only
        // when strictly nearer, so a tie keeps the serving cell.
        double minDistance = Double.MAX_VALUE;
        Cell cell = null;
        if (this.xYZ == null) {
            return isNormal;
        }
        CoordinateXYZ scXYZ = (this.scCell != null) ? this.scCell.getXYZ() : null;
        if (scXYZ != null) {
            minDistance = scXYZ.getDistance(this.xYZ);
            cell = this.scCell;
        }
        for (Cell ncCell : this.ncCellList) {
            CoordinateXYZ ncXYZ = (ncCell != null) ? ncCell.getXYZ() : null;
            if (ncXYZ != null) {
                double ncDistance = ncXYZ.getDistance(this.xYZ);
                if (ncDistance < minDistance) {
                    minDistance = ncDistance;
                    cell = ncCell;
                }
            }
        }
        // The threshold is max(3 x coverage radius, 1000). A 200 m radius gives 1000 m, and a 500
        // m radius gives 1500 m. cell is the nearest cell that has coordinates; with none, false.
        isNormal = cell != null && minDistance < Math.max(cell.getCoverageRadius() * 3, 1000);

        return isNormal;
    }


    /**
     * Writes imsi|longitude|latitude|time|S1AP id. Any exception from the conversion, including
     * the NullPointerException for a null xYZ, makes the method return null instead of a line. A
     * null IMSI is appended as the text "null".
     */
    public String toOutput() {
        // 经纬度
        CoordinateLB locateLB = null;
        try {
            locateLB = this.getXYZ().toLB(CoordinateLB.L0);
        } catch (Exception e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.imsi);
        sb.append("|");
        sb.append(locateLB.getLongtitude());
        sb.append("|");
        sb.append(locateLB.getLatitude());
        sb.append("|");
        sb.append(format.format(this.getTimeStamp()));
        sb.append("|");
        sb.append(this.getMmeUeS1Apid());
        return sb.toString();
    }

    /**
     * Adds serving ECI, locate type and Z to the toOutput line. Only the coordinate conversion is
     * inside the try, so a null scCell throws NullPointerException at the ECI step instead of
     * returning null.
     */
    public String toTestOutput() {
        // 经纬度
        CoordinateLB locateLB = null;
        try {
            locateLB = this.getXYZ().toLB(CoordinateLB.L0);
        } catch (Exception e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.imsi);
        sb.append("|");
        sb.append(locateLB.getLongtitude());
        sb.append("|");
        sb.append(locateLB.getLatitude());
        sb.append("|");
        sb.append(format.format(this.getTimeStamp()));
        sb.append("|");
        sb.append(this.getMmeUeS1Apid());
        sb.append("|");
        sb.append(this.getScCell().getEci());
        sb.append("|");
        sb.append(this.locatetType);
        sb.append("|");
        sb.append(this.getXYZ().getZ());
        return sb.toString();
    }

    /**
     * 数据重置
     */
    public void reset() {
        // Restores the constructor's sentinels, including Long.MAX_VALUE for the group id, and
        // nulls the fields the constructor leaves at their defaults. The lists are cleared, not
        // replaced, so references taken earlier from the getters become empty. schema, scenario,
        // scene, lteScPhr and LteSceNbRxTxTimeDiff are left unchanged.
        this.timeStamp = Long.MIN_VALUE;
        this.lB = null;
        this.xYZ = null;
        this.scCell = null;
        this.ncCellList.clear();
        this.ncRsrpList.clear();
        this.scRsrp = Double.NEGATIVE_INFINITY;
        this.mmeUeS1Apid = Long.MIN_VALUE;
        this.mmeCode = Long.MIN_VALUE;
        this.mmeGroupid = Long.MAX_VALUE;
        this.lteScTadv = Double.NEGATIVE_INFINITY;
        this.lteScAoa = Double.NEGATIVE_INFINITY;
        this.eventType = null;
        this.imsi = null;
        this.spaceType = null;
        this.locatetType = null;
    }


}
