package com.lanvedex.client.qqxl.base.request.result;

/**
 * is a Empty Result
 */
public class NullResult {
}
