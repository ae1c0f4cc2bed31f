package com.ralradex.paysdk;

/**
 * Receives close clicks from a TitleBar.
 */
public interface TitleBarListener {

  /**
   * 关闭
   *
   * @param tag setListener时传入的对象
   */
  void onClose(Object tag);
}
