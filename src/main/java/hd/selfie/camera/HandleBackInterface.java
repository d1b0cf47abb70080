/*
 * Declares one back-press hook whose boolean result the implementer decides.
 */
package hd.selfie.camera;

/**
 * 界面返回处理接口
 */
public interface HandleBackInterface {

    boolean onBackPressed();
}
