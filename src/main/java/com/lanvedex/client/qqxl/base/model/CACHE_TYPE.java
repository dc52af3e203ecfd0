/*
 * Declares three enum constants, ISSUE, COMMENT and NOTE, with no fields or behaviour.
 */
package com.lanvedex.client.qqxl.base.model;

public enum CACHE_TYPE {
    ISSUE, COMMENT, NOTE
}
