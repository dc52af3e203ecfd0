/*
 * Declares eighteen enum constants that carry no fields or behaviour.
 */
package com.lanvedex.client.qqxl.base.model;

public enum MINE_TYPE {
    ERROR,FAVORITE,MESSAGE,NOTE,CHALLENGE,BATTLE,EXAM,FEEDBACK,VERSION,CUSTOMER_SERVICE,VIDEO,SETTING,BAG,CLASS,TOPIC,ABOUT,SIGN,SIGNIN
}
