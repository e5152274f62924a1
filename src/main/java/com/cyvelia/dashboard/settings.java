package com.cyvelia.dashboard;

/**
 * Settings screen module: main reads its mostCurrent and runs its process globals; nothing opens it.
 */
public class settings {
public static settings mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
