package com.lanvedex.client.core.network.code;

import com.lanvedex.client.kernel.utils.ActivityUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the status and message of the most recently parsed reply as shared static state.
 * requestSuccess shows the message on failure; requestSuccessQuietly stays silent.
 */
public class HandleCode {
	public static int code = 0;
	public static String headerMessage = "";
	
	// status codes treated as a successful request
	public static Set<Integer> succSet = new HashSet<Integer>(){
		{
			add(0);
			add(6);
			add(46);
			add(48);
			add(50);
			add(79);
			add(81);
			add(34);
			add(36);
			add(64);
			add(15);
			add(29);
			add(70);
			add(67);
			add(19);
			add(23);
		}
	};
	public static boolean requestSuccess() {
		if (succSet.contains(code))
			return true;
		ActivityUtils.toast(headerMessage);
		return false;
	}
	public static boolean requestSuccessQuietly() {
		return succSet.contains(code);
	}
}
