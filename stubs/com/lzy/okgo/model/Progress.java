// Stand-in for OkGo 3's com.lzy.okgo.model.Progress, the argument of the progress hooks. The stand-in reports no
// progress (the app's requests are small forms and texts, and no caller reads one), so it has no members.
package com.lzy.okgo.model;

public class Progress {
}
