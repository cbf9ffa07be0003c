/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): progress of a skin load. */
package solid.ren.skinlibrary;

public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    void onProgress(int progress);
}
