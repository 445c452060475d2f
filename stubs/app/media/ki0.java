// Stands in for the media engine's (renderer's) player listener: exactly the callbacks that
// PlayerEventListener overrides. StreamPlayer calls x, J and l.
package app.media;

import java.util.List;

public interface ki0 {
    /** Playback state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
    void x(int playbackState);

    /** Playback failed. */
    void J(lu error);

    void A(ji0 value);

    /** The first frame was rendered. */
    void l();

    void E(boolean flag);
    void F(int first, int second);
    void G(wd0 value);
    void K(boolean flag);
    void b(u31 value);
    void c(int code);
    void d(ii0 value);
    void e(int code);
    void f(lu error);
    void g(int code);
    void h(wz0 value);
    void i(bi0 value);
    void j(a01 value);
    void k(boolean flag);
    void n(boolean flag);
    void o(List list);
    void p(nj value);
    void s(int code, boolean flag);
    void t(int code, boolean flag);
    void v(int code, li0 first, li0 second);
    void w(int code);
    void y(hb0 value, int code);
    void z(lb0 value);
}
