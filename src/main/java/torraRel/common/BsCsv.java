/*
 * Turns a cell-parameter CSV into rows with a fixed column layout. The header line is checked for
 * a cell-identity column, and its columns are then matched by keyword into the index fields. Each
 * data row is read through those indices, checked, normalised and padded with defaults, then
 * joined into 27 comma-terminated fields in fileContent. parseToModelFile writes the rows to a
 * second file, while readAndParseToModelFile stores each row as an array in a caller's map. A
 * header must be parsed before any row, and the duplicate-key set and index fields persist for the
 * life of one instance, so rows are checked against every row that instance has already accepted.
 */
package torraRel.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class BsCsv extends Txt {

 /**
  * Each index field holds the zero-based header position of its column, or -1 when no header cell
  * matched it.
  */
 private int siteNameIndex=-1;
 private int eNodeBIdIndex=-1;
 private int siteLongitudeIndex=-1;
 private int siteLatitudeIndex=-1;
 private int cellNameIndex=-1;
 private int mmeCodeIndex=-1;
 private int taCodeIndex=-1;
 private int ciIndex=-1;
 private int cellAttributeIndex=-1;       
 private int cellLongitudeIndex=-1;
 private int cellLatitudeIndex=-1;
 private int sectorTypeIndex=-1;
 private int workBandIndex=-1;
 private int mmeGroupIdIndex=-1;
 private int earfcnIndex=-1;
 private int pciIndex=-1;
 private int heightIndex=-1;
 private int azimuthIndex=-1;
 private int mTiltIndex=-1;
 private int eTiltIndex=-1;
 private int rsPowerIndex=-1;
 private int coverageTypeIndex=-1;
 private int coverageAreaIndex=-1;
 private int networkTypeIndex=-1;
 private int vendorIndex=-1;
 private int downAngleIndex=-1;
 private int eciIndex=-1;
 private int paramNumber=24;
 /**
  * Names the 25 output columns in the order of row slots 0 to 24. Slots 25 and 26 (work band and
  * ECI) are written into each row but have no name here.
  */
 private String fileHead="基站名称,基站ID,基站经度,基站纬度,小区名称,MME编码,跟踪区码,小区识别码,小区属性,小区经度,小区纬度,扇区类型,MME组标识,中心载频信道号,物理小区识别码,天线挂高,天线方位角,机械下倾角,电子下倾角,RS发射功率,覆盖类型,覆盖范围,网络类型,设备厂家,总下倾角";
 /**
  * The 18 columns whose absence makes the header parser assign placeholder indices past the end of
  * every row.
  */
 private String keyParams="基站ID,跟踪区码,小区识别码,覆盖类型,小区属性,小区经度,小区纬度,扇区类型,中心载频信道号,物理小区识别码,天线挂高,天线方位角,机械下倾角,电子下倾角,RS发射功率,网络类型,设备厂家,总下倾角";
 /**
  * Row buffer shared by the row parser and both readers. Each reader clears it before a row, reads
  * it after a success and never sees a partial row.
  */
 private String fileContent="";
 /**
  * Maps each keyParams name to its header index, or -1 while that column is still unmatched.
  */
 private Map<String,Integer> map=new HashMap<String,Integer>();
 /**
  * The "eNodeBId_CI" keys of the rows seen so far. It is never cleared, so duplicates are caught
  * across every row this instance parses.
  */
 private Set<String> set=new HashSet<String>();
 
 public BsCsv(String pathName) {
  // Sets the inherited pathName; the parsing methods here take their file paths as arguments
  // instead.
  this.pathName=pathName;
 }
 
 public BsCsv() {}
 
 /**
  * Reads sourcefile line by line and writes fileHead followed by one converted line per accepted
  * data row to outfile. Rejected rows are printed and skipped, so the output can have fewer rows
  * than the input.
  */
 private boolean parseToModelFile(String sourcefile,String outfile)
 {
  File file=new File(sourcefile);
  BufferedReader reader=null;
  File fileout=new File(outfile);
  BufferedWriter writer=null;
  String strCellParam=null;
  try
  {
   reader=new BufferedReader(new FileReader(file));
   writer=new BufferedWriter(new FileWriter(fileout));
   int lines=0;
   int type=0;
   int length=0;
   while((strCellParam=reader.readLine())!=null)
   {
    // lines stays 0 until a type-4 header is accepted. After a type-2 result the next line is
    // therefore tested as a header again, and no data row is parsed until one passes.
    if(lines==0)
    {
     type=this.isColumnHeader234G(strCellParam);
     if(type==4)
     {
      if(this.parseToModelHead4GandLoadIndex(strCellParam))
      {
       length=strCellParam.split(",").length;
       writer.write(fileHead+"\n");
       lines++;
      }
      else
      {
       System.out.println("转换表头出错");
       // Returning here still runs the finally block, which closes both the reader and the writer.
       return false;
      }
     } 
     else if(type==3|type==2)
     {
      //暂不处理
     }
     else
     {
      System.out.println("判断不出网络类型");
      return false;
     }
    }  
    else if(type==4)
    {
     // Must be cleared first, because parseToModelContent4G only appends.
     this.fileContent="";
     if(this.parseToModelContent4G(strCellParam))
     { 
      writer.write(fileContent+"\n");
      lines++;
     }
     else
     {
      System.out.println("该条数据经检查有错:"+strCellParam);
     }
    }
   }
   reader.close();
  } catch (IOException e) {
   e.printStackTrace();
  }
  finally {
   if (reader != null) {
    try {
     reader.close();
    } catch (IOException e1) {
    }
   }
   if (writer != null) {
    try {
     writer.close();
    } catch (IOException e1) {
    }
   }
  }
  return false;
 }
 /**
  * Matches header cells to the index fields by substring or exact text and records the 18 key
  * columns in map. Every key still missing gets an index past the end of the data, so later
  * lookups give null instead of failing. Both branches return true.
  */
 private boolean parseToModelHead4GandLoadIndex(String strhead)
 {
   // Empty tokens are kept so the positions match data rows split the same way; for example,
   // "a,,b" gives 3 cells at indices 0, 1 and 2.
   String[] rawParams=StringUtils.splitByWholeSeparatorPreserveAllTokens(strhead, ",");
   String[] modelParams=StringUtils.splitByWholeSeparatorPreserveAllTokens(keyParams, ",");
   // Every key starts at -1 so that a header parsed earlier leaves no stale entries in map.
   for (String key:modelParams)
   {
     map.put(key, -1);
   }
   modelParams=null;
   for(int i=0;i<rawParams.length;i++)
   {
    // The checks run in sequence on the current text of the cell, and later ones may see a name
    // given by an earlier one. If two header cells match the same check, the later position wins.
    if(rawParams[i].contains("基站")&& rawParams[i].contains("名"))
    { 
     siteNameIndex=i;
     rawParams[i]="基站名称";
    }
    // The English alternative is compared case-insensitively, so "eNodeBID" and "ENODEBID" both
    // match.
    if(rawParams[i].contains("基站ID")||rawParams[i].toLowerCase().equals("enodebid"))
    {
      eNodeBIdIndex=i;
      rawParams[i]="基站ID";
      map.put("基站ID", i);
    }
    if(rawParams[i].contains("基站经度"))
    {
     siteLongitudeIndex=i;
     rawParams[i]="基站经度";
    }
    if(rawParams[i].contains("基站纬度"))
    {
     siteLatitudeIndex=i;
     rawParams[i]="基站纬度";
    }
    if(rawParams[i].contains("小区名称")||rawParams[i].contains("小区名"))
    {
     cellNameIndex=i;
     rawParams[i]="小区名称";
    }
    if(rawParams[i].equals("小区识别码")||rawParams[i].equals("CI")||rawParams[i].equals("小区识别码(CI)"))
    {
     ciIndex=i;
     rawParams[i]="小区识别码";
     map.put("小区识别码", i);
    }
    if(rawParams[i].contains("MME编码")||rawParams[i].equals("mmeCode"))
    {
     mmeCodeIndex=i;
     rawParams[i]="MME编码";
    }
    
    if(rawParams[i].contains("跟踪区码"))
    {
     taCodeIndex=i;
     rawParams[i]="跟踪区码";
     map.put("跟踪区码", i);
    }
    if(rawParams[i].contains("小区属性")||rawParams[i].contains("小区类型")||rawParams[i].contains("站型"))
    {
     cellAttributeIndex=i;
     rawParams[i]="小区属性";
     map.put("小区属性", i);
    }
    if(rawParams[i].contains("小区经度")||rawParams[i].equals("经度"))
    {
     cellLongitudeIndex=i;
     rawParams[i]="小区经度";
     map.put("小区经度", i);
    }
    if(rawParams[i].contains("小区纬度")||rawParams[i].equals("纬度"))
    {
     cellLatitudeIndex=i;
     rawParams[i]="小区纬度";
     map.put("小区纬度", i);
    }
    if(rawParams[i].contains("扇区类型"))
    {
     sectorTypeIndex=i;
     rawParams[i]="扇区类型";
     map.put("扇区类型", i);
    }
    if(rawParams[i].contains("MME组标识")||rawParams[i].equals("mmeGroupId"))
    {
     mmeGroupIdIndex=i;
     rawParams[i]="MME组标识";
    }
    if(rawParams[i].contains("中心载频")||rawParams[i].equals("频点"))
    {
     earfcnIndex=i;
     rawParams[i]="中心载频信道号";
     map.put("中心载频信道号", i);
    }
    if(rawParams[i].contains("物理小区识别码")||rawParams[i].equals("PCI"))
    {
     pciIndex=i;
     rawParams[i]="物理小区识别码";
     map.put("物理小区识别码", i);
    }
    if(rawParams[i].contains("天线挂高")||rawParams[i].contains("天线高度"))
    {
     heightIndex=i;
     rawParams[i]="天线挂高";
     map.put("天线挂高", i);
    }

    if(rawParams[i].contains("天线方位角")||rawParams[i].equals("方位角"))
    {
     azimuthIndex=i;
     rawParams[i]="天线方位角";
     map.put("天线方位角", i);
    }
    if(rawParams[i].contains("机械下倾角"))
    {
     mTiltIndex=i;
     rawParams[i]="机械下倾角";
     map.put("机械下倾角", i);
    }
    if(rawParams[i].contains("电子下倾角"))
    {
     eTiltIndex=i;
     rawParams[i]="电子下倾角";
     map.put("电子下倾角", i);
    }
    if(rawParams[i].contains("RS发射功率")||rawParams[i].contains("小区参考信号功率"))
    {
     rsPowerIndex=i;
     rawParams[i]="RS发射功率";
     map.put("RS发射功率", i);
    }
    if(rawParams[i].contains("覆盖类型"))
    {
     coverageTypeIndex=i;
     rawParams[i]="覆盖类型";
     map.put("覆盖类型", i);
    }
    if(rawParams[i].contains("覆盖范围"))
    {
     coverageAreaIndex=i;
     rawParams[i]="覆盖范围";
    }
    if(rawParams[i].contains("网络类型")||rawParams[i].contains("网络模式"))
    {
     networkTypeIndex=i;
     rawParams[i]="网络类型";
     map.put("网络类型", i);
    }
    if(rawParams[i].contains("设备厂家")||rawParams[i].equals("厂家")) 
    {
     vendorIndex=i;
     rawParams[i]="设备厂家";
     map.put("设备厂家", i);
    }
    if(rawParams[i].contains("总下倾角"))
    {
     downAngleIndex=i;
     rawParams[i]="总下倾角";
     map.put("总下倾角", i);
    }
    // Work band and ECI are only located. They are not renamed and not part of keyParams, so a
    // missing one just leaves its slot empty.
    if (rawParams[i].contains("工作频段") || rawParams[i].equals("频段") ||rawParams[i].contains("频段类型")) {
     workBandIndex = i;
    }
    // Needs both "eci" and "dec" in any case, for example "ECI(dec)".
    if(rawParams[i].toLowerCase().contains("eci")&&rawParams[i].toLowerCase().contains("dec")){
     eciIndex = i;
    }
    
   }
   // A working copy of the renamed header that placeholder names are appended to. Each appended
   // name's position becomes the index of that key.
   List<String> list=new ArrayList<>();
   for(int i=0;i<rawParams.length;i++)
   {
    list.add(i, rawParams[i]);
   }
   // All 18 keyParams columns must have been found.
   if(eNodeBIdIndex!=-1&&taCodeIndex!=-1&&ciIndex!=-1&&coverageTypeIndex!=-1&&
    cellAttributeIndex!=-1&&cellLongitudeIndex!=-1&&cellLatitudeIndex!=-1&&sectorTypeIndex!=-1&&
    earfcnIndex!=-1&&pciIndex!=-1&&heightIndex!=-1&&azimuthIndex!=-1&&mTiltIndex!=-1&&eTiltIndex!=-1&&
    rsPowerIndex!=-1&&networkTypeIndex!=-1&&vendorIndex!=-1&&downAngleIndex!=-1)
   {
    return true;
   }
   else
   {
    System.out.println("********缺少关键字段************");
     // missing key columns are appended after the existing ones, so their values read as empty
     Set<String> set=map.keySet();
     // For a 20-column header that lacks total tilt, the name is appended at position 20 and
     // downAngleIndex becomes 20. A 20-field data row then fails "20 < 20" and reads that value as
     // null.
     for(String key:set)
     {
       if(map.get(key)==-1)
       {
         list.add(key);
         int i=list.size()-1;
         if(key.equals("基站ID"))
         {
          eNodeBIdIndex=i;
         }
         if(key.equals("跟踪区码"))
         {
          taCodeIndex=i;
         }
         if(key.equals("小区识别码"))
         {
          ciIndex=i;
         }
         if(key.equals("覆盖类型"))
         {
          coverageTypeIndex=i;
         }
         if(key.equals("小区属性"))
         {
          cellAttributeIndex=i;
         }
         if(key.equals("小区经度"))
         {
          cellLongitudeIndex=i;
         }
         if(key.equals("小区纬度"))
         {
          cellLatitudeIndex=i;
         }
         if(key.equals("扇区类型"))
         {
          sectorTypeIndex=i;
         }
         if(key.equals("中心载频信道号"))
         {
          earfcnIndex=i;
         }
         if(key.equals("物理小区识别码"))
         {
          pciIndex=i;
         }
         if(key.equals("天线挂高"))
         {
          heightIndex=i;
         }
         if(key.equals("天线方位角"))
         {
          azimuthIndex=i;
         }
         if(key.equals("机械下倾角"))
         {
          mTiltIndex=i;
         }
         if(key.equals("电子下倾角"))
         {
          eTiltIndex=i;
         }
         if(key.equals("RS发射功率"))
         {
          rsPowerIndex=i;
         }
         if(key.equals("网络类型"))
         {
          networkTypeIndex=i;
         }
         if(key.equals("设备厂家"))
         {
          vendorIndex=i;
         }
         if(key.equals("总下倾角"))
         {
          downAngleIndex=i;
         }
       }
     }
    return true;
   }
   
 }
 /**
  * Builds one output row into fileContent. It returns false when a row is rejected, a null or
  * empty line included. Callers must clear fileContent first, because this method only appends to
  * it.
  */
 private boolean parseToModelContent4G(String strCellParam)
 {
  if(strCellParam==null||strCellParam.length()==0)
  {
   return false;
  }
  // Empty fields keep their place, so a column index picks the same field in every row.
  String[] rawParams=StringUtils.splitByWholeSeparatorPreserveAllTokens(strCellParam, ",");
  String[] cellParams=new String[27];
  // This local shadows the field of the same name and holds this row's field count. An index at or
  // beyond it yields null.
  int paramNumber=rawParams.length;
  cellParams[0]=(siteNameIndex!=-1&&siteNameIndex<paramNumber&&!rawParams[siteNameIndex].trim().equals(""))?rawParams[siteNameIndex].trim():null;
  cellParams[1]=(eNodeBIdIndex!=-1&&eNodeBIdIndex<paramNumber&&!rawParams[eNodeBIdIndex].trim().equals(""))?rawParams[eNodeBIdIndex].trim():null;
  cellParams[2]=(siteLongitudeIndex!=-1&&siteLongitudeIndex<paramNumber&&!rawParams[siteLongitudeIndex].trim().equals(""))?rawParams[siteLongitudeIndex].trim():null;
  cellParams[3]=(siteLatitudeIndex!=-1&&siteLatitudeIndex<paramNumber&&!rawParams[siteLatitudeIndex].trim().equals(""))?rawParams[siteLatitudeIndex].trim():null;
  cellParams[4]=(cellNameIndex!=-1&&cellNameIndex<paramNumber&&!rawParams[cellNameIndex].trim().equals(""))?rawParams[cellNameIndex].trim():null;
  cellParams[5]=(mmeCodeIndex!=-1&&mmeCodeIndex<paramNumber&&!rawParams[mmeCodeIndex].trim().equals(""))?rawParams[mmeCodeIndex].trim():null;
  cellParams[6]=(taCodeIndex!=-1&&taCodeIndex<paramNumber&&!rawParams[taCodeIndex].trim().equals(""))?rawParams[taCodeIndex].trim():null;
  cellParams[7]=(ciIndex!=-1&&ciIndex<paramNumber&&!rawParams[ciIndex].trim().equals(""))?rawParams[ciIndex].trim():null;
  // The key is stored before the later checks run, so a row that is rejected later still blocks
  // any later row with the same key. Rows that lack both IDs all share the key "null_null".
  if(set.size()==0)
  {
   set.add(cellParams[1]+"_"+cellParams[7]);
  }
  else
  {
   boolean flag=set.contains(cellParams[1]+"_"+cellParams[7]);
   if(flag)
   {
    System.out.println(cellParams[4]+"的小区数据错误！（基站ID+小区识别码）有重复现象:"+cellParams[1]+"_"+cellParams[7]);
    return false;
   }
   set.add(cellParams[1]+"_"+cellParams[7]);
  }
  cellParams[8]=(cellAttributeIndex!=-1&&cellAttributeIndex<paramNumber&&!rawParams[cellAttributeIndex].trim().equals(""))?rawParams[cellAttributeIndex].trim():null;
  cellParams[9]=(cellLongitudeIndex!=-1&&cellLongitudeIndex<paramNumber&&!rawParams[cellLongitudeIndex].trim().equals(""))?rawParams[cellLongitudeIndex].trim():null;
  cellParams[10]=(cellLatitudeIndex!=-1&&cellLatitudeIndex<paramNumber&&!rawParams[cellLatitudeIndex].trim().equals(""))?rawParams[cellLatitudeIndex].trim():null;
  cellParams[11]=(sectorTypeIndex!=-1&&sectorTypeIndex<paramNumber&&!rawParams[sectorTypeIndex].trim().equals(""))?rawParams[sectorTypeIndex].trim():null;
  cellParams[12]=(mmeGroupIdIndex!=-1&&mmeGroupIdIndex<paramNumber&&!rawParams[mmeGroupIdIndex].trim().equals(""))?rawParams[mmeGroupIdIndex].trim():null;
  cellParams[13]=(earfcnIndex!=-1&&earfcnIndex<paramNumber&&!rawParams[earfcnIndex].trim().equals(""))?rawParams[earfcnIndex].trim():null;
  cellParams[14]=(pciIndex!=-1&&pciIndex<paramNumber&&!rawParams[pciIndex].trim().equals(""))?rawParams[pciIndex].trim():null;
  cellParams[15]=(heightIndex!=-1&&heightIndex<paramNumber&&!rawParams[heightIndex].trim().equals(""))?rawParams[heightIndex].trim():null;
  cellParams[16]=(azimuthIndex!=-1&&azimuthIndex<paramNumber&&!rawParams[azimuthIndex].trim().equals(""))?rawParams[azimuthIndex].trim():null;
  cellParams[17]=(mTiltIndex!=-1&&mTiltIndex<paramNumber&&!rawParams[mTiltIndex].trim().equals(""))?rawParams[mTiltIndex].trim():null;
  cellParams[18]=(eTiltIndex!=-1&&eTiltIndex<paramNumber&&!rawParams[eTiltIndex].trim().equals(""))?rawParams[eTiltIndex].trim():null;
  cellParams[19]=(rsPowerIndex!=-1&&rsPowerIndex<paramNumber&&!rawParams[rsPowerIndex].trim().equals(""))?rawParams[rsPowerIndex].trim():null;
  cellParams[20]=(coverageTypeIndex!=-1&&coverageTypeIndex<paramNumber&&!rawParams[coverageTypeIndex].trim().equals(""))?rawParams[coverageTypeIndex].trim():null;
  cellParams[21]=(coverageAreaIndex!=-1&&coverageAreaIndex<paramNumber&&!rawParams[coverageAreaIndex].trim().equals(""))?rawParams[coverageAreaIndex].trim():null;
  cellParams[22]=(networkTypeIndex!=-1&&networkTypeIndex<paramNumber&&!rawParams[networkTypeIndex].trim().equals(""))?rawParams[networkTypeIndex].trim():null;
  cellParams[23]=(vendorIndex!=-1&&vendorIndex<paramNumber&&!rawParams[vendorIndex].trim().equals(""))?rawParams[vendorIndex].trim():null;
  cellParams[24]=(downAngleIndex!=-1&&downAngleIndex<paramNumber&&!rawParams[downAngleIndex].trim().equals(""))?rawParams[downAngleIndex].trim():null;
  cellParams[25]=(workBandIndex!=-1&&workBandIndex<paramNumber&&!rawParams[workBandIndex].trim().equals(""))?rawParams[workBandIndex].trim():null;
  cellParams[26]=(eciIndex!=-1&&eciIndex<paramNumber&&!rawParams[eciIndex].trim().equals(""))?rawParams[eciIndex].trim():null;
  // A missing cell attribute is derived from the cell name or the coverage type. The two shorthand
  // values are turned into the canonical names, and any other given value is kept as it is.
  if(cellParams[8]==null)
  {
   if(cellParams[4]!=null&&cellParams[4].trim().contains("微站"))
   {
    cellParams[8]="微基站";
   }
   else if(cellParams[8]!=null&&cellParams[8].contains("室内"))
   {
    cellParams[8]="分布系统";
   }
   else if(cellParams[20]!=null&&cellParams[20].contains("室内"))
   {
    cellParams[8]="分布系统";
   }
   else if(cellParams[20]!=null&&cellParams[20].contains("室外"))
   {
    cellParams[8]="宏基站";
   }
  }
  else if(cellParams[8].equals("宏站"))
  {
   cellParams[8]="宏基站";
  }
  else if(cellParams[8].equals("室分"))
  {
   cellParams[8]="分布系统";
  }
  if(cellParams[8]==null)
  {
   System.out.println("小区属性未能判断出");
   return false;
  }
  // Sector type is always overwritten with one fixed value, whatever the input held.
  cellParams[11]="定向";
  // A missing coverage type is derived from the height: above 0 gives outdoor and 0 or below gives
  // indoor. A given value must contain one of those two words. The height must parse as a number,
  // otherwise parseDouble throws NumberFormatException.
  if(cellParams[20]==null)
  {
   if(cellParams[15]!=null&&Double.parseDouble(cellParams[15])>0)
   {
    cellParams[20]="室外";
   }
   else if(cellParams[15]!=null&&Double.parseDouble(cellParams[15])<=0)
   {
    cellParams[20]="室内";
   }
  }
  else if(cellParams[20].contains("室外")||cellParams[20].contains("室内"))
  {}
  else
  {
   System.out.println(cellParams[4]+"的小区数据错误！"+"覆盖类型不正确:"+cellParams[20]);
   return false;
  }
  // A missing coverage area is chosen by the first rule that applies. With a height present, the
  // height alone decides; for example, "30" gives Large and "0" gives Small.
  if(cellParams[21]==null)
  {
   if(cellParams[4]!=null&&cellParams[4].trim().contains("微站"))
   {
    cellParams[21]="Small";
   }
   else if(cellParams[15]!=null&&Double.parseDouble(cellParams[15])>0)
   {
    cellParams[21]="Large";
   }
   else if(cellParams[15]!=null&&Double.parseDouble(cellParams[15])<=0)
   {
    cellParams[21]="Small";
   }
   else if(cellParams[20]!=null&&cellParams[20].trim().contains("室内"))
   {
    cellParams[21]="Small";
   }
   else if(cellParams[20]!=null&&cellParams[20].trim().contains("室外"))
   {
    cellParams[21]="Large";
   }
   else if(cellParams[4]!=null&&!cellParams[4].contains("微站"))
   {
    cellParams[21]="Large";
   }
  }
  // Longitude and latitude must each be present and longer than 3 characters. For example, "117"
  // is rejected and "117.2" is accepted.
  if(cellParams[9]!=null&&cellParams[10]!=null&&cellParams[9].length()>3&&cellParams[10].length()>3)
  {}
  else
  {
   System.out.println(cellParams[4]+"的小区数据错误！"+"小区经纬度不正确:"+cellParams[9]+","+cellParams[10]);
   return false;
  }
  // The length check above has already run on the raw text, so "117.2?" passes and is stored as
  // "117.2".
  if(cellParams[9].contains("?")||cellParams[10].contains("?"))
  {
   cellParams[9]=cellParams[9].replace("?", "");
   cellParams[10]=cellParams[10].replace("?", "");
  }
  // A missing RS power defaults to 12.2.
  if(cellParams[19]==null)
  {
   cellParams[19]="12.2";
  }
  // Height and coverage must agree. A height above 0 cannot be indoor. A height of 0 or below must
  // be neither outdoor nor anything but Small. A missing height rejects the row.
  if(cellParams[15]==null)
  {
   System.out.println(cellParams[4]+"的小区数据错误！"+"站高为空");
   return false;
  }
  // Once the height is present, coverage type and area were both set above. For example, height
  // "-1" with an explicit area of "Large" is rejected.
  if(Double.parseDouble(cellParams[15])>0)
  {
   if(cellParams[20].contains("室内"))
   {
    System.out.println(cellParams[4]+"的小区数据错误！"+"站高与覆盖类型不符:"+cellParams[15]);
    return false;
   }
  }
  else
  {
   if(cellParams[20].contains("室外")||!cellParams[21].equals("Small"))
   {
    System.out.println(cellParams[4]+"的小区数据错误！"+"站高与覆盖类型不符:"+cellParams[15]);
    return false;
   }
  }
  // The four canonical names are kept. Bare "TDD" and "FDD" are expanded, any other value rejects
  // the row, and a missing value defaults to LTE_TDD.
  if(cellParams[22]!=null)
  {
   if(cellParams[22].equals("LTE_TDD")||cellParams[22].equals("LTE_FDD")||cellParams[22].equals("WCDMA")||cellParams[22].equals("GSM"))
   {
    //ignore
   }
   else if(cellParams[22].trim().equals("TDD"))
   {
    cellParams[22]="LTE_TDD";
   }
   else if(cellParams[22].trim().equals("FDD"))
   {
    cellParams[22]="LTE_FDD";
   }
   else if(cellParams[22].trim().equals("WCDMA"))
   {
    cellParams[22]="WCDMA";
   }
   else if(cellParams[22].trim().equals("GSM"))
   {
    cellParams[22]="GSM";
   }
   else
   {
    System.out.println("网络类型字段为空");
    return false;
   }
  }
  else
  {
   cellParams[22]="LTE_TDD";
  }
  // Total tilt = mechanical + electrical, so each missing tilt is derived from the other two. For
  // example, a total of 8 and an electrical tilt of 3 give a mechanical tilt of 5; decimal values
  // such as "3.5" are kept exact.
  if(cellParams[17]==null)
  {
   if(cellParams[24]!=null&&cellParams[18]!=null)
   {
    cellParams[17]=String.valueOf(new BigDecimal(cellParams[24]).subtract(new BigDecimal(cellParams[18])));
   }
   else
   {
    System.out.println("机械角字段为空");
    return false;
   }
  }
  if(cellParams[18]==null)
  {
   if(cellParams[24]!=null&&cellParams[17]!=null)
   {
    cellParams[18]=String.valueOf(new BigDecimal(cellParams[24]).subtract(new BigDecimal(cellParams[17])));
   }
   else
   {
    System.out.println("电动角字段为空");
    return false;
   }
  }
  // The vendor is reduced to one of three canonical names by substring match on either its Chinese
  // or its English form. Any other value, null included, becomes the first of the three.
  if(cellParams[23]!=null&&(cellParams[23].trim().contains("华为")||cellParams[23].trim().contains("HUAWEI")))
  {
   cellParams[23]="华为";
  }
  else if(cellParams[23]!=null&&(cellParams[23].trim().contains("中兴")||cellParams[23].trim().contains("ZTE")))
  {
   cellParams[23]="中兴";
  }
  else if(cellParams[23]!=null&&(cellParams[23].trim().contains("诺基亚")||cellParams[23].trim().contains("NSN")))
  {
   cellParams[23]="诺基亚";
  }
  else
  {
   cellParams[23]="华为";
  }
  // Every field, the last included, is followed by a comma, so a full row has 27 commas. A null
  // value, or one whose text contains "null", is written as an empty field.
  for(int i=0;i<cellParams.length-1;i++)
  {
   if(cellParams[i]==null||cellParams[i].contains("null"))
   {
    this.fileContent=this.fileContent+",";
   }
   else
   { 
    cellParams[i]=cellParams[i].trim();
    this.fileContent=this.fileContent+cellParams[i]+",";
   }
  }
  if(cellParams[cellParams.length-1]==null||cellParams[cellParams.length-1].contains("null"))
  {
   this.fileContent=this.fileContent+",";
  }
  else
  {
   cellParams[cellParams.length-1]=cellParams[cellParams.length-1].trim();
   this.fileContent=this.fileContent+cellParams[cellParams.length-1]+",";
  }
  return true;
 }
 /**
  * Scans the header cells in order and returns at the first cell that decides. A cell containing
  * the cell-identity name gives 4, an empty cell gives 2, and -1 is returned if neither occurs.
  * For example, "a,,小区识别码" gives 2 because the empty cell comes first.
  */
 private int isColumnHeader234G(String strCellParam)
 {
  String[] rawParams=StringUtils.splitByWholeSeparatorPreserveAllTokens(strCellParam, ",");
  for(String rawParam:rawParams)
  {
   if(rawParam.contains("小区识别码"))
   {
    return 4;
   }
   else if(rawParam.equals(""))
   {
    return 2;
   }
   else if(rawParam.equals(""))
   {
    return 3;
   }
  }
  return -1;
 }
 /**
  * Parses sourcefile like parseToModelFile but writes no file. Each accepted row's fields go into
  * strCellParamMap, and the method returns true once the whole file has been read. It returns
  * false on a header failure or an IOException.
  */
 public boolean readAndParseToModelFile(String sourcefile,Map<String,Object> strCellParamMap)
 {
   File file=new File(sourcefile);
   BufferedReader reader=null;
   String strCellParam=null;
   try
   {
    reader=new BufferedReader(new FileReader(file));
    int lines=0;
    int type=0;
    while((strCellParam=reader.readLine())!=null)
    {
     if(lines==0)
     {
      type=this.isColumnHeader234G(strCellParam);
      if(type==4)
      {
       if(this.parseToModelHead4GandLoadIndex(strCellParam))
       {
        lines++;
       }
       else
       {
        System.out.println("定位表头字段出错");
        return false;
       }
      }  
      else if(type==3|type==2)
      {
       //暂不处理
      }
      else
      {
       System.out.println("判断不出网络类型");
       return false;
      }
     }  
     else if(type==4&&!strCellParam.contains("/"))
     {
      this.fileContent="";
      if(this.parseToModelContent4G(strCellParam))
      { 
       // The limit -1 keeps trailing empty fields, so the array always holds the 27 slots.
       String[] cellParams = this.fileContent.split(",", -1);
       // Keys start at "array1" and count only accepted rows. For example, if row 1 is accepted,
       // row 2 rejected and row 3 accepted, the keys are "array1" and "array2". Because the row
       // ends in a comma, the array holds the 27 values plus one final empty element.
       strCellParamMap.put("array"+lines, cellParams);
       System.out.println(lines);
       lines++;
      }
      else
      {
       System.out.println("该条数据经检查有错:"+strCellParam);
      }
     }
    }
    reader.close();
    return true;
   } catch (IOException e) {
    e.printStackTrace();
   }
   finally {
    if (reader != null) {
     try {
      reader.close();
     } catch (IOException e1) {
     }
    }
   }
   return false;
 }
 
 
 
 
 /**
  * Converts one local file, writing to the output path given: arguments <cell csv> <model file>.
  */
 public static void main(String[] args)
 {
  // Missing arguments fall back to fixed local paths.
  String sourcefile=args.length>0?args[0]:"E:\\work\\lbs_mr\\test\\ceshi\\hefei0802.csv";
  String outfile=args.length>1?args[1]:"E:\\work\\lbs_mr\\test\\ceshi\\hefei0802.txt";
  BsCsv bsCsv=new BsCsv();
  bsCsv.parseToModelFile(sourcefile,outfile);
 }

}
