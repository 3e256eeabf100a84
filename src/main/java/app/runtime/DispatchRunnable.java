package app.runtime;

import android.view.View;
import android.webkit.WebView;

import app.constants.SpeedSettingsCallback;
import app.dialog.ToastDialog;
import app.search.SearchController;
import app.session.SessionClient;

import com.galmebex.wj.sub_navigate.Sub_NavigateActivity;
import com.galmebex.wj.wAppApplication;

import j9.a1_2;
import j9.o0_2;
import j9.p0_2;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import p4.f1;
import p4.p6_2;

import s3.g2_2;
import s3.u0_2;

import t3.a3_2;
import t3.b2_2;
import t3.e5_2;
import t3.i3_2;
import t3.p2_2;
import t3.r0_2;
import t3.s2_2;
import t3.t3_2;
import t3.v3_2;
import t3.w2_2;
import t3.w4_2;
import t3.x2;
import t3.z2_2;
import t3.z4_2;

/**
 * Runs one unrelated action chosen by kind. Target must have the type that case casts to, or run
 * throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
	public final Object target;
	public final int kind;

	public DispatchRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		int index = 0;
		switch (kind) {
			case 0:
			{
				LayoutInflate resources = (LayoutInflate) target;
				// Never returns. It keeps taking references from the queue and passes each one to
				// cleanupReference.
				while (true) {
					try {
						while (true) {
							resources.cleanupReference((ResourceWeakReference) ((ReferenceQueue) resources.value).remove());
						}
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
			case 1:
			((Sub_NavigateActivity)target).appBarHeight = ((Sub_NavigateActivity)target).appBarLayout.getHeight();
			return;
			case 2:
			((com.bumptech.glide.o_2)target).c.a((com.bumptech.glide.o_2)target);
			return;
			case 3:
			((WebView)target).destroy();
			return;
			case 4:
			{
				a1_2 request = (a1_2) target;
				// p is moved into m and cleared before the connection callback is posted, so the
				// value is handed over only once.
				request.m = request.p;
				request.p = null;
				p0_2 task = new p0_2(request, 1);
				request.c("fireOpenConnection", new o0_2(request, task, 2));
				return;
			}
			case 5:
			((ToastDialog)target).dismissAllowingStateLoss();
			return;
			case 6:
			((View)target).setVisibility(8);
			return;
			case 7:
			// dispose runs even if onComplete throws.
			try {
				((f1)target).a.onComplete();
			} finally {
				((f1)target).d.dispose();
			}

			return;
			case 8:
			((p6_2)target).c.dispose();
			return;
			case 9:
			((t3.l0_2)target).f.b();
			return;
			case 10:
			((t3.k0)target).a.d();
			return;
			case 11:
			((r0_2)target).a.d();
			return;
			case 12:
			{
				b2_2 subchannel = (b2_2) ((f0.b_2) target).c;
				i3_2 transport = subchannel.r;
				// Both fields are cleared before the old transport is shut down, so the subchannel
				// no longer refers to it.
				subchannel.q = null;
				subchannel.r = null;
				transport.e(g2_2.o.h("InternalSubchannel closed transport due to address change"));
				return;
			}
			case 13:
			((a3_2)((ArticleNavigator)target).target).i();
			return;
			case 14:
			{
				a3_2 channel = (a3_2) target;
				// Does nothing unless x is set. After entering IDLE, i runs at most once, and only
				// if C or the transport is still in the aggregator's set.
				if (channel.x != null) {
					channel.l(true);
					Object[] objects = new Object[2];
					t3.o0_2 transport = channel.E;
					transport.h(null);
					channel.N.a(2, "Entering IDLE state");
					channel.r.c(s3.r_2.IDLE);
					objects[0] = channel.C;
					objects[1] = transport;
					d0.a_2 aggregator = channel.Y;
					for (; index < 2; index++) {
						if (((Set) aggregator.b).contains(objects[index])) {
							channel.i();
							return;
						}
					}
				}
				return;
			}
			case 15:
			{
				a3_2 channel = ((s2_2) target).b;
				channel.m.d();
				if (channel.w) {
					channel.v.b();
				}
				return;
			}
			case 16:
			((x2)target).d.i();
			return;
			case 17:
			{
				w2_2 stream = (w2_2) target;
				Collection collection = stream.o.d.B;
				if (collection != null) {
					collection.remove(stream);
					// Only the removal that empties the collection continues. B is then nulled, so
					// later runs stop at the null check.
					if (stream.o.d.B.isEmpty()) {
						a3_2 channel = stream.o.d;
						channel.Y.z0(channel.C, false);
						a3_2 currentChannel = stream.o.d;
						currentChannel.B = null;
						if (currentChannel.G.get()) {
							LayoutInflate registry = stream.o.d.F;
							g2_2 status = a3_2.e0;
							boolean empty;
							// The status is stored under the lock at most once, and a second
							// caller returns here. The shutdown call runs outside the lock and
							// only when no entries remain.
							synchronized (registry.lock) {
								if (registry.value != null) {
									return;
								}
								registry.value = status;
								empty = ((HashSet) registry.entries).isEmpty();
							}
							if (empty) {
								((a3_2) registry.owner).E.e(status);
							}
						}
					}
				}
				return;
			}
			case 18:
			{
				b2_2 subchannel = ((z2_2) target).f;
				g2_2 status = a3_2.f0;
				f0.b_2 task = new f0.b_2(25, subchannel, status);
				subchannel.k.execute(task);
				return;
			}
			case 19:
			{
				v3_2 retry = (v3_2) target;
				retry.k = null;
				if (retry.h.b()) {
					retry.e();
				}
				return;
			}
			case 20:
			((u0_2)((t3_2)target).c).f();
			return;
			case 21:
			if (!((p2_2)target).z) {
				((p2_2)target).u.d();
			}
			return;
			case 22:
			{
				w4_2 task = (w4_2) target;
				p2_2 stream = task.c.b;
				z4_2 substream = task.b;
				s3.f1 status = p2_2.E;
				stream.q(substream);
				return;
			}
			case 23:
			((e5_2)target).b();
			return;
			case 24:
			{
				u3.c sink = (u3.c) target;
				u3.d handler = sink.d;
				// Flushes buffered bytes, closes the output, then closes the socket. Each step
				// runs even if an earlier one failed, and every IOException goes to the handler.
				try {
					if (false) {
						throw (IOException) null;
					}
					e9.r0_2 out = sink.i;
					if (out != null) {
						e9.l_2 buffer = sink.b;
						long size = buffer.b_3;
						if (size > 0L) {
							out.write(buffer, size);
						}
					}
				} catch (IOException e) {
					((u3.p_2) handler).o(e);
				}
				try {
					if (false) {
						throw (IOException) null;
					}
					e9.r0_2 out = sink.i;
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					((u3.p_2) handler).o(e);
				}
				try {
					Socket socket = sink.j;
					if (socket != null) {
						socket.close();
					}
				} catch (IOException e) {
					((u3.p_2) handler).o(e);
				}
				return;
			}
			case 25:
			{
				t3.f task = (t3.f) target;
				long current = task.a;
				// Doubles the limit, e.g. 64 becomes 128. If doubling overflows to a negative
				// value, max keeps current, so the limit never goes negative.
				long max = Math.max(2L * current, current);
				t3.g limit = task.b;
				// Applies only if no other thread changed the value since current was read, so
				// only the winning thread logs.
				if (limit.b.compareAndSet(current, max)) {
					Logger logger = t3.g.c;
					Object[] args = new Object[2];
					args[0] = limit.a;
					args[1] = max;
					logger.log(Level.WARNING, "Increased {0} to {1}", args);
				}
				return;
			}
			case 26:
			{
				u3.p_2 transport = (u3.p_2) target;
				transport.o.execute(transport.t);
				synchronized (transport.k) {
					transport.C = Integer.MAX_VALUE;
					transport.s();
				}
				return;
			}
			case 27:
			((SpeedSettingsCallback)target).host.loadingView.setVisibility(8);
			return;
			case 28:
			{
				wAppApplication application = (wAppApplication) target;
				// Any exception is printed and dropped, so a failed update never reaches the
				// caller.
				try {
					SessionClient client = application.sessionClient;
					if (client != null) {
						client.update("");
						application.sessionClient.apply();
					}
				} catch (Exception e) {
					e.toString();
					e.printStackTrace();
				}
				return;
			}
			default:
			SearchController.showKeyboard((SearchController)target);
		}
	}
}
