package app.widget;

/** Told when a selected index changes (NoOpIndexCallback is the one that ignores it). */
public abstract class IndexChangeCallback {
    public abstract void onIndexChanged(int index);
}
