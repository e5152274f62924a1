/*
 * Holds one download's name, URL, target, outcome and response bytes. _initialize sets up the
 * job's BA and records its name and target. _download stores the URL and hands the job to
 * httputils2service, which fills _response and _success and then raises JobDone on the target
 * through this job's BA, so _initialize must run before _download. _getstring and _getinputstream
 * read the stored bytes, and _release drops them.
 */
package com.cyvelia.dashboard;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One HTTP download: httputils2service performs it and calls JobDone(job) on the target.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all jobs: the first instance loads the sub table by reflection and later instances
     * reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // A job initialised a second time keeps its BA and only runs class_globals again.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.cyvelia.dashboard.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs _class_globals, which clears all five fields, before _initialize sets the name and
        // target, so a reused job starts with no old link or response.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public String _jobname = "";
public boolean _success = false;
public Object _target = null;
public String _link = "";
/**
 * Stays null until the worker writes it; it is an empty array when the server sent no body.
 */
public byte[] _response = null;
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_target = null;
_link = "";
_response = null;
return "";
}
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _download(String _url) throws Exception{
_link = _url;
httputils2service._submitjob(this);
return "";
}
public String  _getstring() throws Exception{
// A null _response (before JobDone, or after _release) makes this throw, so read the job only
// between those two points.
return new String(_response, "UTF8");
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in.setObject(new java.io.ByteArrayInputStream(_response));
return _in;
}
public String  _release() throws Exception{
_response = null;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Records the sender and answers SubNotFound, so BA falls back to the reflected sub table.
return BA.SubDelegator.SubNotFound;
}
}
