package h;

import android.content.Context;

/**
 * Entry point for adding new kinds of items to an {@link o_2}.
 */
public interface c0_2 {
  void b(o_2 menu, boolean allMenusAreClosing);

  void c();

  boolean d(q_2 subMenu);

  void e(b0_2 cb);

  void g(Context context, o_2 menu);

  boolean h();

  boolean j(j0_2 item);

  boolean k(q_2 subMenu);
}
