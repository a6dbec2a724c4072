package h;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.github.appintro.R;

import l0.k0_2;

/**
 * Presents a popup anchored to a given target view.
 */
public class a0_2 {
  public final Context a;
  public final o_2 b;
  public x_2 j;
  public View f;
  public final boolean c;
  public final int d;
  public final int e;
  public PopupWindow.OnDismissListener k;
  public b0_2 i;
  public boolean h_3;
  public int g = Gravity.START;

  public final y_2 l = new y_2(0, this);

  public a0_2(int popupStyleAttr, int popupStyleRes, Context context, View anchorView,
      o_2 menu, boolean overflowOnly) {
    this.a = context;
    this.b = menu;
    this.f = anchorView;
    this.c = overflowOnly;
    this.d = popupStyleAttr;
    this.e = popupStyleRes;
  }

  /** Creates the popup on first use; cascading when the display is wide enough. */
  public final x_2 a() {
    // After the first call the popup is cached. Later changes to g, i or h_3 do not reach it until
    // c() clears j.
    if (j == null) {
      WindowManager windowManager = (WindowManager) a.getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();

      final Point displaySize = new Point();
      z_2.a(display, displaySize);
      // Taking the shorter side makes the choice of popup type independent of orientation.
      final int smallestWidth = Math.min(displaySize.x, displaySize.y);
      final int minSmallestWidthCascading = a.getResources().getDimensionPixelSize(
          R.dimen.abc_cascading_menus_min_smallest_width);
      final boolean enableCascadingSubmenus = smallestWidth >= minSmallestWidthCascading;

      x_2 popup;
      if (enableCascadingSubmenus) {
        popup = new i_2(a, f, d,
            e, c);
      } else {
        popup = new h0_2(d, e,
            a, f, b, c);
      }

      // Assign defaults to the menu popup.
      popup.l(b);
      popup.r(l);
      popup.n(f);
      popup.e(i);
      popup.o(h_3);
      popup.p(g);
      j = popup;
    }
    return j;
  }

  /** Indicates whether the popup is showing. */
  public final boolean b() {
    // This returns false before the first a() call and never creates the popup.
    return j != null && j.a();
  }

  /** Drops the popup and notifies the dismiss listener. */
  public void c() {
    // Clearing j makes the next a() build a fresh popup.
    j = null;
    if (k != null) {
      k.onDismiss();
    }
  }

  /**
   * Shows the popup; when applyPosition is set it is placed at the given x and y.
   */
  public final void d(int x, int y, boolean applyPosition, boolean forceShowIcon) {
    x_2 popup = a();
    popup.s(forceShowIcon);

    if (applyPosition) {
      // START and END are resolved to LEFT or RIGHT, with k0_2.d(f) passed as the layout
      // direction.
      int hgrav = Gravity.getAbsoluteGravity(g, k0_2.d(f)) & Gravity.HORIZONTAL_GRAVITY_MASK;
      if (hgrav == Gravity.RIGHT) {
        // With right gravity, x is shifted left by the anchor width.
        x -= f.getWidth();
      }
      popup.q(x);
      popup.t(y);
      // Half of 48 dp in pixels. For example, density 2.0 gives 48, so the Rect is 96 by 96 pixels
      // centred on (x, y).
      final int halfSize = (int) (48 * a.getResources().getDisplayMetrics().density / 2);
      popup.a = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
    }

    popup.i();
  }

}
