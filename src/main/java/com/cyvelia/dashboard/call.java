package com.cyvelia.dashboard;

/**
 * Distress call screen module: main reads its mostCurrent and runs its process globals; nothing opens it.
 */
public class call {
public static call mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
