package cn.com.lordavex.data;

import cn.com.lordavex.HdfsVersion.TransformReverse;
import cn.com.lordavex.util.TransformDouble;
import cn.com.lordavex.util.TransformForward;
import cn.com.lordavex.util.TransformHdfs;

/**
 * Holds converter instances for both the local kind (TransformDouble, TransformForward) and the HDFS
 * kind (TransformHdfs, TransformReverse). Every field is null until its setter is called, so any
 * getter may return null.
 */
public class Database {
	public TransformHdfs getDfhdfs() {
		return dfhdfs;
	}
	public void setDfhdfs(TransformHdfs dfhdfs) {
		this.dfhdfs = dfhdfs;
	}
	private TransformHdfs dfhdfs = null;
	
	public TransformReverse getBdhdfs() {
		return bdhdfs;
	}
	public void setBdhdfs(TransformReverse bdhdfs) {
		this.bdhdfs = bdhdfs;
	}

	public TransformReverse getGdhdfs() {
		return gdhdfs;
	}
	public void setGdhdfs(TransformReverse gdhdfs) {
		this.gdhdfs = gdhdfs;
	}
	private TransformReverse bdhdfs = null;
	private TransformReverse gdhdfs = null;
	
	public TransformDouble getDf() {
		return df;
	}
	public void setDf(TransformDouble df) {
		this.df = df;
	}
	private TransformDouble df = null;

	public TransformForward getBd() {
		return bd;
	}
	public void setBd(TransformForward bd) {
		this.bd = bd;
	}
	private TransformForward bd = null;

	public TransformForward getGd() {
		return gd;
	}
	public void setGd(TransformForward gd) {
		this.gd = gd;
	}
	private TransformForward gd = null;	
}
