package com.cyvelia.dashboard;

/**
 * Speed ratio screen module: main reads its mostCurrent and runs its process globals; nothing opens it.
 */
public class speedratio {
public static speedratio mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
