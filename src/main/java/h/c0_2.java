package h;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Entry point for adding new kinds of items to an {@link MenuBuilder}.
 */
public interface c0_2 {
  void b(MenuBuilder menu, boolean allMenusAreClosing);

  void c();

  boolean d(SubMenuBuilder subMenu);

  void e(MenuPresenter.Callback cb);

  void g(Context context, MenuBuilder menu);

  boolean h();

  boolean j(MenuItemImpl item);

  boolean k(SubMenuBuilder subMenu);
}
