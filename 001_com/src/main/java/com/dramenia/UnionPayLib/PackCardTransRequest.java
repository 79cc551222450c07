package com.dramenia.UnionPayLib;

/**
 * 打包卡交易请求<br>
 * 
 */
public class PackCardTransRequest {
}
