/*
 * Records where each MR parameter name of interest sits in one space-separated header line, so
 * that later code can pull values from data rows by column position. Init must run before each
 * header is parsed. It sets every index to -1, which means not found. Java's default of 0 would
 * make a missing column look like column 0, and then locateParamNames would report success.
 */
package torraRel.datasource;

/**
 * Each public field holds the zero-based token position that locateParamNames found in the last
 * header, or -1 if Init ran and the name was absent.
 */
public class MrParamIndex {

	/*********************************MRLOG***********************************************/
	public int scEarfcnIndex;
	public int scPciIndex;
	public int scRsrpIndex;
	public int scTadvIndex;
	public int scAoaIndex;
	public int ncEarfcnIndex;
	public int ncPciIndex;
	public int ncRsrpIndex;
	public int lteFddNcEarfcnIndex;	
	public int lteFddNcPciIndex;
	public int lteFddNcRsrpIndex;
	public int lteTddNcEarfcnIndex;
	public int lteTddNcPciIndex;
	public int lteTddNcRsrpIndex;
	public int utraNcellUarfcnIndex;
	public int utraCellParameterIdIndex;
	public int utraCpichRscpIndex;
	public int gsmNcellBcchIndex;
	public int gsmNcellNccIndex;
	public int gsmNcellBccIndex;
	public int gsmNcellCarrierRssiIndex;
	public int tdsPccpchRSCPIndex;
	public int tdsNcellUarfcnIndex;
	public int tdsCellParameterIdIndex;
	public int cdmaArfcnIndex;
	public int cdmaPilotStrengthIndex;
	public int cdmaPciIndex;
	public int longiIndex;
	public int latiIndex;
	/********************************************************************************/
	
	public void Init() {
		// Without this reset, locateParamNames leaves the indices of names it does not find
		// untouched, so values from an earlier header would survive into the next one.
		scEarfcnIndex = -1;
		scPciIndex = -1;
		scRsrpIndex = -1;
		scTadvIndex = -1;
		scAoaIndex = -1;
		ncEarfcnIndex = -1;
		ncPciIndex = -1;
		ncRsrpIndex = -1;
		lteFddNcEarfcnIndex = -1;
		lteFddNcPciIndex = -1;
		lteFddNcRsrpIndex = -1;
		lteTddNcEarfcnIndex = -1;
		lteTddNcPciIndex = -1;
		lteTddNcRsrpIndex = -1;
		utraNcellUarfcnIndex = -1;
		utraCellParameterIdIndex = -1;
		utraCpichRscpIndex = -1;
		gsmNcellBcchIndex = -1;
		gsmNcellNccIndex = -1;
		gsmNcellBccIndex = -1;
		gsmNcellCarrierRssiIndex = -1;
		tdsPccpchRSCPIndex = -1;
		tdsNcellUarfcnIndex = -1;
		tdsCellParameterIdIndex = -1;
		cdmaArfcnIndex = -1;
		cdmaPilotStrengthIndex = -1;
		cdmaPciIndex = -1;
		longiIndex = -1;
		latiIndex = -1;
	}

	
	
	/**
	 * Scans every token once and stores its position in the matching field; a null header throws
	 * NullPointerException.
	 */
	public boolean locateParamNames(String strParamName)
	{
		// Splitting on a single space means two adjacent spaces make an empty token that takes up
		// a position, which shifts every later index by one.
		String[] paramNames = strParamName.split(" ");
		for(int j = 0; j < paramNames.length; ++j)
		{
			// Every token is tested against every name, and a name repeated in the header keeps
			// the index of its last occurrence. Example: "MR.LteScRSRP MR.LteScEarfcn" gives
			// scRsrpIndex 0 and scEarfcnIndex 1, and the method returns true.
			if("MR.LteScEarfcn".equals(paramNames[j]))
				scEarfcnIndex = j;
			if("MR.LteScPci".equals(paramNames[j]))
				scPciIndex = j;
			if("MR.LteScRSRP".equals(paramNames[j]))
				scRsrpIndex = j;
			if("MR.LteScTadv".equals(paramNames[j]))
				scTadvIndex = j;
			if("MR.LteScAOA".equals(paramNames[j]))
				scAoaIndex = j;
			if("MR.LteNcEarfcn".equals(paramNames[j]))
				ncEarfcnIndex = j;
			if("MR.LteNcPci".equals(paramNames[j]))
				ncPciIndex = j;
			if("MR.LteNcRSRP".equals(paramNames[j]))
				ncRsrpIndex = j;
			if("MR.LteFddNcEarfcn".equals(paramNames[j]))
				lteFddNcEarfcnIndex = j;
			if("MR.LteFddNcPci".equals(paramNames[j]))
				lteFddNcPciIndex = j;
			if("MR.LteFddNcRSRP".equals(paramNames[j]))
				lteFddNcRsrpIndex = j;
			if("MR.LteTddNcEarfcn".equals(paramNames[j]))
				lteTddNcEarfcnIndex = j;
			if("MR.LteTddNcPci".equals(paramNames[j]))
				lteTddNcPciIndex = j;
			if("MR.LteTddNcRSRP".equals(paramNames[j]))
				lteTddNcRsrpIndex = j;
			if("MR.UtraNcellUarfcn".equals(paramNames[j]))
				utraNcellUarfcnIndex = j;
			if("MR.UtraCellParameterId".equals(paramNames[j]))
				utraCellParameterIdIndex = j;
			if("MR.UtraCpichRSCP".equals(paramNames[j]))
				utraCpichRscpIndex = j;
			if("MR.GsmNcellBcch".equals(paramNames[j]))
				gsmNcellBcchIndex = j;
			if("MR.GsmNcellNcc".equals(paramNames[j]))
				gsmNcellNccIndex = j;
			if("MR.GsmNcellBcc".equals(paramNames[j]))
				gsmNcellBccIndex = j;
			if("MR.GsmNcellCarrierRSSI".equals(paramNames[j]))
				gsmNcellCarrierRssiIndex = j;
			if("MR.TdsPccpchRSCP".equals(paramNames[j]))
				tdsPccpchRSCPIndex = j;
			if("MR.TdsNcellUarfcn".equals(paramNames[j]))
				tdsNcellUarfcnIndex = j;
			if("MR.TdsCellParameterId".equals(paramNames[j]))
				tdsCellParameterIdIndex = j;
			if("MR.LteCDMAorHRPDNcPilotStrength".equals(paramNames[j]))
				cdmaPilotStrengthIndex = j;
			if("MR.CDMANcArfcn".equals(paramNames[j]))
				cdmaArfcnIndex = j;
			if("MR.CDMAPNphase".equals(paramNames[j]))
				cdmaPciIndex = j;
			if("MR.Longitude".equals(paramNames[j]))
				longiIndex = j;
			if("MR.Latitude".equals(paramNames[j]))
				latiIndex = j;
		}
		// Success depends only on MR.LteScEarfcn being found; other indices may still be -1, so
		// callers must check each index before they use it.
		if(scEarfcnIndex != -1)
			return true;
		return false;
	}
}
