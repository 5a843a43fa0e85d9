package com.lordavex.mrImsiBack.enums;

/**
 * Names of counters reported while processing; each constant keeps its exact spelling, including
 * the "RECORES" ones, because the name is the key it is counted under.
 */
public enum LOG_PROCESSOR_COUNTER {

	MRLOCATE_imsiMatchCount,//mr定位--匹配mr与ir,ps的imsi匹配次数
    MRLOCATE_imsiNoMatchCount,//mr定位--未匹配
    MRLOCATE_MR_RECORDS,//mr定位--mr数据总量
    MRLOCATE_MR_WRONG_RECORDS,//mr定位--mr数据错误记录
    MRLOCATE_MR_COMBINE_RECORDS,//mr定位--合并mr数据
    MRLOCATE_XDR_RECORDS,//ir定位-
    MRLOCATE_XDR_WRONG_RECORDS,//ir定位-
    MRLOCATE_OTT_RECORDS,//mr定位
    MRLOCATE_OTT_WRONG_RECORDS,//mr定位
    MRLOCATE_mrottMatchCount,//mr定位--匹配mr与ott的imsi匹配次数
    MRLOCATE_mrottNoMatchCount,//mr定位--未匹配
    COORDTRANS_SUCCESS_RECORES,////坐标转换--成功数据量
    COORDTRANS_ERR_RECORES,////坐标转换--错误数据量
    MRLOCATE_DATA_RECORDS,  //数据入库 
    //wordcount
    WC_MAP_WORD,//wordcount-映射文件中单词总量
    WC_REDUCE_WORD//wordcount-合并reduce有效单词总量

}
