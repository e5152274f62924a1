package com.cyvelia.dashboard;

/**
 * Voice phrase editing screen module: main reads its mostCurrent and runs its process globals; nothing opens it.
 */
public class articulate {
public static articulate mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
