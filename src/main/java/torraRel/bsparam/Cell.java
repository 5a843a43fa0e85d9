/*
 * Holds one cell's engineering parameters, marking unset numbers with sentinels
 * (Integer.MIN_VALUE, Long.MIN_VALUE, Double.NEGATIVE_INFINITY) and unset objects with null, which
 * Checker.isAssigned and the null tests recognise. toString and stringTo share one 21-field
 * comma-separated layout, so a line written by one can be read back by the other, except for the
 * fields toString leaves out. The sector, face-to-face and coverage-point methods work on the
 * planar xYZ coordinate and the azimuth and tilt angles. eci is either set directly or built by
 * generateEci, and the measurement-report methods compare each point's serving-cell eci with this
 * one.
 */
package torraRel.bsparam;

import java.io.Serializable;
import java.util.List;

import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.cell.CellAttribute;
import torraRel.enums.cell.CoverageArea;
import torraRel.enums.cell.CoverageType;
import torraRel.enums.cell.NetworkType;
import torraRel.enums.cell.SectorType;
import torraRel.enums.cell.WorkBand;
import torraRel.enums.mr.Vendor;
import torraRel.geometry.Angle;
import torraRel.geometry.Circle;
import torraRel.geometry.Point;
import torraRel.mrdata.MrPoint;

import org.apache.commons.lang.StringUtils;

/**
 * A cell's identity is its eci: equals, hashCode and compareTo use eci alone, so cells with
 * different pci or earfcn but the same eci count as equal.
 */
public class Cell
  implements Cloneable, Comparable, Serializable
{
  private static final long serialVersionUID = -6145896865240441367L;
  private CoordinateLB lB;
  private CoordinateXYZ xYZ;
  private String mmeGroupId;
  private String mmeCode;
  private int eNodeBId;
  private double rsPower;
  private String name;
  private int pci;
  private int ci;
  /**
   * Starts as the unassigned sentinel, so two freshly built cells share Long.MIN_VALUE and are
   * equal under equals and compareTo.
   */
  private long eci = Long.MIN_VALUE;
  
  private CellAttribute attribute;
  private SectorType sectorType;
  private WorkBand workBand;
  private int earfcn;
  private double height;
  private double azimuth;
  private double mTilt;
  private double eTilt;
  private int taCode;
  private NetworkType networkType;
  private CoverageType coverageType;
  private CoverageArea coverageArea;
  private double coverageRadius;
  private Vendor vendor;
  private Site site;

  /**
   * Puts every numeric field except eci into its unassigned sentinel; eci gets its sentinel at
   * declaration, and the String, enum, coordinate and site fields stay null.
   */
  public Cell()
  {
    this.pci = Integer.MIN_VALUE;
    this.ci = Integer.MIN_VALUE;
    this.earfcn = Integer.MIN_VALUE;
    this.taCode = Integer.MIN_VALUE;
    this.eNodeBId = Integer.MIN_VALUE;
    
    this.height = Double.NEGATIVE_INFINITY;
    this.azimuth = Double.NEGATIVE_INFINITY;
    this.mTilt = Double.NEGATIVE_INFINITY;
    this.eTilt = Double.NEGATIVE_INFINITY;
    this.rsPower = Double.NEGATIVE_INFINITY;
    this.coverageRadius = Double.NEGATIVE_INFINITY;
  }

  public int getEnodebId()
  {
    return this.eNodeBId;
  }

  public void setEnodebId(int eNodeBId) {
    this.eNodeBId = eNodeBId;
  }

  public double getRsPower() {
    return this.rsPower;
  }

  public void setRsPower(double rsPower) {
    this.rsPower = rsPower;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPci() {
    return this.pci;
  }

  public void setPci(int pci) {
    this.pci = pci;
  }

  public int getCi() {
    return this.ci;
  }

  public void setCi(int ci) {
    this.ci = ci;
  }

  public long getEci() {
    return this.eci;
  }

  public void setEci(long eci) {
    this.eci = eci;
  }

  public CellAttribute getAttribute() {
    return this.attribute;
  }

  public void setAttribute(CellAttribute attribute) {
    this.attribute = attribute;
  }

  public SectorType getSectorType() {
    return this.sectorType;
  }

  public void setSectorType(SectorType sectorType) {
    this.sectorType = sectorType;
  }

  public WorkBand getWorkBand() {
    return this.workBand;
  }

  public void setWorkBand(WorkBand workBand) {
    this.workBand = workBand;
  }

  public int getEarfcn() {
    return this.earfcn;
  }

  public void setEarfcn(int earfcn) {
    this.earfcn = earfcn;
  }

  public double getHeight() {
    return this.height;
  }

  public void setHeight(double height) {
    this.height = height;
  }

  public double getAzimuth() {
    return this.azimuth;
  }

  public void setAzimuth(double azimuth) {
    this.azimuth = azimuth;
  }

  public double getMtilt() {
    return this.mTilt;
  }

  public void setMtilt(double mTilt) {
    this.mTilt = mTilt;
  }

  public double getEtilt() {
    return this.eTilt;
  }

  public void setEtilt(double eTilt) {
    this.eTilt = eTilt;
  }

  public CoordinateLB getLB() {
    return this.lB;
  }

  public void setLB(CoordinateLB coordinateLB) {
    this.lB = coordinateLB;
  }

  public CoordinateXYZ getXYZ() {
    return this.xYZ;
  }

  public void setXYZ(CoordinateXYZ coordinateXYZ) {
    this.xYZ = coordinateXYZ;
  }


  public void setSite(Site site)
  {
    this.site = site;
  }

  public Site getSite() {
    return this.site;
  }

  public String getMmeCode() {
    return this.mmeCode;
  }

  public void setMmeCode(String mmeCode) {
    this.mmeCode = mmeCode;
  }

  public String getMmeGroupId() {
    return this.mmeGroupId;
  }

  public void setMmeGroupId(String mmeGroupId) {
    this.mmeGroupId = mmeGroupId;
  }

  public int getTaCode() {
    return this.taCode;
  }

  public void setTaCode(int taCode) {
    this.taCode = taCode;
  }

  public NetworkType getNetworkType() {
    return this.networkType;
  }

  public void setNetworkType(NetworkType networkType) {
    this.networkType = networkType;
  }

  public CoverageType getCoverageType() {
    return this.coverageType;
  }

  public void setCoverageType(CoverageType coverageType) {
    this.coverageType = coverageType;
  }

  public CoverageArea getCoverageArea() {
    return this.coverageArea;
  }

  public void setCoverageArea(CoverageArea coverageArea) {
    this.coverageArea = coverageArea;
  }

  public void setCoverageRadius(double coverageRadius) {
    this.coverageRadius = coverageRadius;
  }

  public double getCoverageRadius() {
    return this.coverageRadius;
  }

  public void setVendor(Vendor vendor) {
    this.vendor = vendor;
  }

  public Vendor getVendor() {
    return this.vendor;
  }


  /**
   * Indoor cells always return false. Otherwise the point must be within the cell's maximum
   * coverage radius and within half the sector width of the azimuth. xYZ must be set, because it
   * is read before the try.
   */
  public boolean isInSector(CoordinateXYZ coordinate)
  {
    boolean isInSector = false;

    if (this.coverageType != CoverageType.INDOOR) {
      double degree = this.xYZ.getDegree(coordinate);
      double relative = Angle.minus(this.azimuth, degree);
      // Folds the angle difference so that either side of the azimuth counts the same: a relative
      // angle of 350 becomes min(350, 10) = 10.
      relative = Math.min(relative, 360.0D - relative);
      double distance = this.xYZ.getDistance(coordinate);
      try
      {
        // A null attribute or sectorType throws inside the try, so the catch takes over. With a
        // sector width of 120, relative angles up to 60 pass.
        isInSector = (distance <= this.attribute.getMaxCoverageRadius()) && (relative <= this.sectorType.getWidth() / 2.0D);

      }
      catch (Exception e)
      {
        // fallback when attribute or sector type is missing
        isInSector = (distance <= 5.0E3D) && (relative <= 65.0D);
      }
    }

    return isInSector;
  }

  /**
   * Runs the same half-width and radius test with explicit values; it has no indoor case and no
   * fallback limits.
   */
  public static boolean isInSector(CoordinateXYZ cellCoordinateXYZ, double azimuth, double radius, double width, CoordinateXYZ coordinateXYZ)
  {
    double degree = cellCoordinateXYZ.getDegree(coordinateXYZ);
    double relative = CoordinateXYZ.minus(degree, azimuth);
    relative = Math.min(relative, 360.0D - relative);
    double distance = cellCoordinateXYZ.getDistance(coordinateXYZ);
    return (distance <= radius) && (relative <= width / 2.0D);
  }

  /**
   * Returns false when the neighbour is outside this cell's sector. Otherwise it adds the
   * neighbour's azimuth to the bearing from this cell to the neighbour with CoordinateXYZ.plus,
   * subtracts this cell's azimuth with CoordinateXYZ.minus, and folds the result into 0..180. Only
   * a result above 90 counts as face to face.
   */
  public boolean isFaceToFace(Cell ncCell, double width)
  {
    boolean isFaceToFace = false;
    boolean isInSector = isInSector(ncCell.getXYZ());
    if (isInSector) {
      double nc2scDegree = this.xYZ.getDegree(ncCell.getXYZ());
      double ncAzimuth2ScDegree = CoordinateXYZ.plus(nc2scDegree, ncCell.getAzimuth());
      double relativeDegree = CoordinateXYZ.minus(ncAzimuth2ScDegree, this.azimuth);
      relativeDegree = Math.min(relativeDegree, 360.0D - relativeDegree);
      isFaceToFace = relativeDegree > 90.0D;
    }
    return isFaceToFace;
  }

  /**
   * Returns true only when each cell lies in the other's 180-degree sector, which means within 90
   * degrees of the other's azimuth. Both checks use CellAttribute.MACRO's maximum coverage radius.
   */
  public static boolean isFaceToFace(CoordinateXYZ scCellCoordinateXYZ, double scAzimuth, double scRadius, CoordinateXYZ ncCellCoordinateXYZ, double ncAzimuth, double width)
  {
    boolean isNcInSc = isInSector(scCellCoordinateXYZ, scAzimuth, CellAttribute.MACRO.getMaxCoverageRadius(), 180.0D, ncCellCoordinateXYZ);
    boolean isScInNc = isInSector(ncCellCoordinateXYZ, ncAzimuth, CellAttribute.MACRO.getMaxCoverageRadius(), 180.0D, scCellCoordinateXYZ);
    if ((isNcInSc) && (isScInNc)) {
      return true;
    }
    return false;
  }

  /**
   * Object.clone gives a field-by-field copy, and Cloneable is implemented. The two coordinates
   * are then replaced with their own clones, so moving the copy's coordinates leaves the original
   * alone; site and the enum references stay shared.
   */
  public Object clone()
  {
    Cell o = null;
    try {
      o = (Cell)super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    if (o.lB != null) {
      o.lB = ((CoordinateLB)this.lB.clone());
    }
    if (o.xYZ != null) {
      o.xYZ = ((CoordinateXYZ)this.xYZ.clone());
    }
    return o;
  }

  public boolean equals(Object obj)
  {
    if (obj == null) {
      return false;
    }
    if ((obj instanceof Cell)) {
      Cell c = (Cell)obj;
      if (c.eci == this.eci) {
        return true;
      }
    }
    return false;
  }

  public int hashCode()
  {
    return Long.hashCode(this.eci);
  }

  /**
   * Orders cells by ascending eci, so unassigned cells (Long.MIN_VALUE) sort first. A non-Cell
   * argument fails the cast with ClassCastException.
   */
  public int compareTo(Object o)
  {
    Cell cell = (Cell)o;
    return Long.compare(this.eci, cell.getEci());
  }

  /**
   * Field order is x, y, z, height, azimuth, mTilt, eTilt, rsPower, attribute, sectorType,
   * workBand, earfcn, pci, eci, eNodeBId, coverageType, coverageArea, networkType, vendor, taCode,
   * coverageRadius. Unset values leave an empty slot between commas. name, ci, the mme fields, lB
   * and site are not written.
   */
  public String toString() {
    StringBuilder strParam = new StringBuilder();
    // A null xYZ still emits one comma, so the x, y and z slots keep their positions.
    strParam.append(this.xYZ == null ? ',' : Checker.isAssigned(this.xYZ.getX()) ? this.xYZ.getX() + "," : ',');

    strParam.append(this.xYZ == null ? ',' : Checker.isAssigned(this.xYZ.getY()) ? this.xYZ.getY() + "," : ',');

    strParam.append(this.xYZ == null ? ',' : Checker.isAssigned(this.xYZ.getZ()) ? this.xYZ.getZ() + "," : ',');

    strParam.append(Checker.isAssigned(this.height) ? this.height + "," : ',');
    strParam.append(Checker.isAssigned(this.azimuth) ? this.azimuth + "," : ',');
    strParam.append(Checker.isAssigned(this.mTilt) ? this.mTilt + "," : ',');
    strParam.append(Checker.isAssigned(this.eTilt) ? this.eTilt + "," : ',');

    strParam.append(Checker.isAssigned(this.rsPower) ? this.rsPower + "," : ',');

    strParam.append(this.attribute != null ? this.attribute + "," : ',');
    strParam.append(this.sectorType != null ? this.sectorType + "," : ',');
    strParam.append(this.workBand != null ? this.workBand + "," : ',');
    strParam.append(Checker.isAssigned(this.earfcn) ? this.earfcn + "," : ',');

    strParam.append(Checker.isAssigned(this.pci) ? this.pci + "," : ',');
    strParam.append(Checker.isAssigned(this.eci) ? this.eci + "," : ',');
    strParam.append(Checker.isAssigned(this.eNodeBId) ? this.eNodeBId + "," : ',');

    strParam.append(this.coverageType != null ? this.coverageType + "," : ',');
    strParam.append(this.coverageArea != null ? this.coverageArea + "," : ',');
    strParam.append(this.networkType != null ? this.networkType + "," : ',');
    strParam.append(this.vendor != null ? this.vendor + "," : ',');
    strParam.append(Checker.isAssigned(this.taCode) ? this.taCode + "," : ',');

    // The last field has no trailing comma, so every output holds exactly 20 commas and splits
    // into 21 tokens.
    strParam.append(Checker.isAssigned(this.coverageRadius) ? this.coverageRadius + "" : "");

    return strParam.toString();
  }


  /**
   * Overwrites this object's fields from a toString-style line and returns this. Fields that are
   * not in the line (name, ci, mme fields, lB, site) keep their current values. Null or empty
   * input throws IllegalStateException.
   */
  public Cell stringTo(String strParams)
  {
    if ((strParams != null) && (!strParams.isEmpty())) {
      // Keeps empty tokens so positions stay aligned: "1,,3" becomes ["1", "", "3"]. Input with
      // fewer than 21 tokens makes the indexing below throw ArrayIndexOutOfBoundsException.
      String[] cellParams = 
        StringUtils.splitByWholeSeparatorPreserveAllTokens(strParams, ",");

      // An empty slot maps back to the sentinel that toString turned into an empty slot;
      // non-numeric text throws NumberFormatException.
      double cellX = (cellParams[0] == null) || ("".equals(cellParams[0])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[0]);

      double cellY = (cellParams[1] == null) || ("".equals(cellParams[1])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[1]);

      double cellZ = (cellParams[2] == null) || ("".equals(cellParams[2])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[2]);

      // Reuses an existing coordinate object, so any other holder of that object sees the new
      // values.
      if (this.xYZ == null) this.xYZ = new CoordinateXYZ();
      this.xYZ.setX(cellX);
      this.xYZ.setY(cellY);
      this.xYZ.setZ(cellZ);

      this.height = ((cellParams[3] == null) || ("".equals(cellParams[3])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[3]));

      this.azimuth = ((cellParams[4] == null) || ("".equals(cellParams[4])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[4]));

      this.mTilt = ((cellParams[5] == null) || ("".equals(cellParams[5])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[5]));

      this.eTilt = ((cellParams[6] == null) || ("".equals(cellParams[6])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[6]));

      this.rsPower = ((cellParams[7] == null) || ("".equals(cellParams[7])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[7]));

      this.attribute = ((cellParams[8] == null) || ("".equals(cellParams[8])) ? null : CellAttribute.stringTo(cellParams[8]));

      this.sectorType = ((cellParams[9] == null) || ("".equals(cellParams[9])) ? null : SectorType.stringTo(cellParams[9]));

      this.workBand = ((cellParams[10] == null) || ("".equals(cellParams[10])) ? null : WorkBand.stringTo(cellParams[10]));

      this.earfcn = ((cellParams[11] == null) || ("".equals(cellParams[11])) ? Integer.MIN_VALUE : Integer.parseInt(cellParams[11]));

      this.pci = ((cellParams[12] == null) || ("".equals(cellParams[12])) ? Integer.MIN_VALUE : Integer.parseInt(cellParams[12]));

      this.eci = ((cellParams[13] == null) || ("".equals(cellParams[13])) ? Long.MIN_VALUE : Long.parseLong(cellParams[13]));

      this.eNodeBId = ((cellParams[14] == null) || ("".equals(cellParams[14])) ? Integer.MIN_VALUE : Integer.parseInt(cellParams[14]));

      this.coverageType = ((cellParams[15] == null) || ("".equals(cellParams[15])) ? null : CoverageType.stringTo(cellParams[15]));

      this.coverageArea = ((cellParams[16] == null) || ("".equals(cellParams[16])) ? null : CoverageArea.stringTo(cellParams[16]));

      this.networkType = ((cellParams[17] == null) || (cellParams[17].equals("")) ? null : NetworkType.stringTo(cellParams[17]));

      this.vendor = ((cellParams[18] == null) || (cellParams[18].equals("")) ? null : Vendor.stringTo(cellParams[18]));

      this.taCode = ((cellParams[19] == null) || (cellParams[19].equals("")) ? Integer.MIN_VALUE : Integer.parseInt(cellParams[19]));

      this.coverageRadius = ((cellParams[20] == null) || ("".equals(cellParams[20])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(cellParams[20]));

      return this;
    }

    throw new IllegalStateException("输入stringToCell的strParams为空!");
  }

  /**
   * LTE cells get eNodeBId * 256 + ci; for example, eNodeBId 100000 and ci 3 give 25600003. Every
   * other network type, including null, builds a digit string instead. For example, taCode 1234
   * and ci 56 give 46001123400056. An unset input yields the Long.MIN_VALUE sentinel.
   */
  public void generateEci()
  {
    if ((this.networkType == NetworkType.LTE_FDD) || (this.networkType == NetworkType.LTE_TDD)) {
      if ((Checker.isAssigned(this.eNodeBId)) && (Checker.isAssigned(this.ci))) {
        this.eci = (this.eNodeBId * 256 + this.ci);
      } else {
        this.eci = Long.MIN_VALUE;
      }
      return;
    }
    // non-LTE: "460" + "01" + taCode + ci padded to five digits
    if ((Checker.isAssigned(this.taCode)) && (Checker.isAssigned(this.ci))) {
      StringBuilder strEci = new StringBuilder();
      strEci.append("460");
      strEci.append("01");
      strEci.append(Integer.toString(this.taCode));
      String strCi = Integer.toString(this.ci);
      // Left-pads ci with zeros to five digits, so 7 becomes "00007"; a longer ci is appended
      // unchanged.
      strEci.append(strCi.length() == 1 ? "0000" + strCi : strCi.length() == 2 ? "000" + strCi : strCi.length() == 3 ? "00" + strCi : strCi.length() == 4 ? "0" + strCi : strCi);

      this.eci = Long.parseLong(strEci.toString());
    } else {
      this.eci = Long.MIN_VALUE;
    }
  }

  /**
   * Applies only the LTE formula, with no network-type check.
   */
  public static long generateEci(int eNodeBId, int ci)
  {
    long eci;
    if ((Checker.isAssigned(eNodeBId)) && (Checker.isAssigned(ci)))
      eci = eNodeBId * 256 + ci;
    else {
      eci = Long.MIN_VALUE;
    }

    return eci;
  }

  /**
   * Integer division by 256 undoes the LTE formula whenever ci is in 0..255: 25600003 / 256 =
   * 100000.
   */
  public static int parseEnodeBId(long eci)
  {
    return (int)(eci / 256L);
  }

  /**
   * Takes the remainder after removing whole multiples of 256: 25600003 - 256 * 100000 = 3.
   */
  public static int parseCi(long eci)
  {
    return (int)(eci - 256L * (eci / 256L));
  }

  /**
   * Finds the ground point where the combined tilt line lands: distance = height * tan(90 - (mTilt
   * + eTilt)) degrees, so a height of 30 with a total tilt of 6 gives about 285.4 along the
   * azimuth. A total tilt of 0 makes the distance very large, and unassigned tilts (negative
   * infinity) make it NaN.
   */
  public Point createCoverageCirleCenter()
  {
    double radian = Math.toRadians(90.0D - (this.mTilt + this.eTilt)); 
    double radius = this.height * Math.tan(radian);

    double polarAzimuth = CoordinateXYZ.toPolar(this.azimuth);

    return 
      Circle.getPointOnCircle(this.xYZ.toPoint(), radius, polarAzimuth);
  }

  /**
   * Performs the same computation from explicit values and returns a CoordinateXYZ.
   */
  public static CoordinateXYZ createCoverageCirleCenter(CoordinateXYZ coordinate, double height, double azimuth, double mTilt, double eTilt)
  {
    double radian = Math.toRadians(90.0D - (mTilt + eTilt)); 
    double radius = height * Math.tan(radian);

    double polarAzimuth = CoordinateXYZ.toPolar(azimuth);

    return 
      Circle.getPointOnCircle(coordinate.toPoint(), radius, polarAzimuth).toCoordXYZ();
  }

  // -1: too few points to judge, 1: no point lies in normal range, 0: otherwise
  public int isXYError(List<MrPoint> mrPointList)
  {
    int isXYError = -1;
    // Lists with fewer than 1000 points return -1 before any legality check.
    if (mrPointList.size() < 1000) {
      return isXYError;
    }
    // A point whose serving cell carries a different eci makes the whole call throw rather than be
    // skipped.
    if (!isMrPointsLegal(mrPointList)) {
      throw new IllegalStateException("generateConfidence的mrs包含其它小区数据!");
    }
    int normals = 0;
    for (MrPoint mrPoint : mrPointList) {
      // A point with a null serving cell passes the legality check and is not counted.
      if (mrPoint.getScCell() != null && (mrPoint.getScCell().getEci() == this.eci) && 
        (!isAbnormal(mrPoint.getXYZ()))) ++normals;
    }

    if (normals == 0) isXYError = 1; else isXYError = 0;
    return isXYError;
  }

  /**
   * Returns false on the first point whose serving cell has another eci. Null serving cells are
   * ignored, and an empty list is legal.
   */
  public boolean isMrPointsLegal(List<MrPoint> mrPointList)
  {
    boolean isLegal = true;
    for (MrPoint mrPoint : mrPointList) {
      if ((mrPoint.getScCell() != null) && 
        (mrPoint.getScCell().getEci() != this.eci)) {
        isLegal = false;
        break;
      }
    }

    return isLegal;
  }

  /**
   * Measures from this cell to each point's serving-cell position, not to the point's own
   * position. An empty list returns Double.MAX_VALUE, serving cells without xYZ are skipped, and a
   * null serving cell throws NullPointerException.
   */
  public double getMinDist(List<MrPoint> mrPointList) {
    double minDist = Double.MAX_VALUE;
    if (mrPointList.isEmpty()) {
      return minDist;
    }
    for (MrPoint mrPoint : mrPointList) {
      Cell scCell = mrPoint.getScCell();
      if (scCell.getXYZ() != null) {
        double distance = this.xYZ.getDistance(scCell.getXYZ());
        if (distance < minDist) minDist = distance;
      }
    }
    return minDist;
  }

  public boolean isAbnormal(CoordinateXYZ coordinate)
  {
    if (coordinate == null) {
      throw new NullPointerException("输入isAbnormal()的xYZ为Null！");
    }
    if (this.xYZ == null) {
      throw new NullPointerException("Cell的coordinateXYZ为Null！");
    }

    // The limit is the larger of three coverage radii and the attribute's maximum; for example, a
    // radius of 800 against a maximum of 2000 gives 2400. An unassigned radius makes 3 * -infinity
    // lose to the maximum. A null attribute throws.
    if (this.xYZ.getDistance(coordinate) > 
      Math.max(this.coverageRadius * 3.0D, this.attribute.getMaxCoverageRadius()))
    {
      return true;
    }
    return false;
  }

  /**
   * Stricter than equals: eci, earfcn and pci must all match. A null argument throws
   * NullPointerException.
   */
  public boolean match(Cell cell)
  {
    if (cell == null) {
      throw new NullPointerException("输入cell的match()为Null！");
    }

    if ((this.eci == cell.getEci()) && (this.earfcn == cell.getEarfcn()) && (this.pci == cell.getPci()))
    {
      return true;
    }

    return false;
  }
}
