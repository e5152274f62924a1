package com.cyvelia.dashboard;

/**
 * Servicing screen module: main reads its mostCurrent and runs its process globals; nothing opens it.
 */
public class servicing {
public static servicing mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
