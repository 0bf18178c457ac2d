/*
 * Runnable whose action depends on kind, which is fixed at construction; it casts payload to the
 * type that kind expects, so a mismatched payload fails with ClassCastException when run. Kind 0
 * resets the thread to default priority and runs a wrapped Runnable. Kinds 1 to 3 call into he0,
 * dl0 and l41 payloads, and any other kind uses an xf1 payload.
 */
package app.task;

import com.google.android.gms.ads.internal.zzt;

import java.util.Objects;

import m6.dl0;
import m6.he0;
import m6.l41;
import m6.xf1;
import m6.z31;

public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskDispatcher(Object payload,int type){
        kind = type;
        this.payload = payload;
    }
    @Override
    public final void run() {
        if (kind == 0) {
            Runnable runnable = (Runnable) payload;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            runnable.run();
        } else if (kind == 1) {
            ((he0) payload).v();
        } else if (kind == 2) {
            dl0 configRequest = (dl0) payload;
            Objects.requireNonNull(configRequest);
            if (zzt.zzo().c().zzK()) {
                String stringJ = zzt.zzo().c().zzk();
                if (!zzt.zzs().zzj(configRequest.u, stringJ, configRequest.v.u)) {
                    zzt.zzo().c().zzz(false);
                    zzt.zzo().c().zzy("");
                }
            }
        } else if (kind == 3) {
            l41 request = (l41) payload;
            request.b.a.a(request.a);
        } else {
            ((xf1) payload).d.c.c(z31.z(4, null, null));
        }
    }
}
