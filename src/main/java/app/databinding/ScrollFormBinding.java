package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a form layout whose root is a ScrollView, with two EditTexts and two separate
 * RecyclerViews.
 */
public final class ScrollFormBinding implements ViewBinding {
    @NonNull public final ScrollView scrollRoot;

    @NonNull public final LinearLayoutCompat formLayout;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final EditText firstEdit;
    @NonNull public final EditText secondEdit;
    @NonNull public final AppCompatTextView hintView;
    @NonNull public final AppCompatTextView actionView;
    @NonNull public final RecyclerView recyclerList;
    @NonNull public final RecyclerView listView;

    /**
     * Two RecyclerView and two AppCompatImageView parameters share a type. Exchanging recyclerList
     * with listView, or imageView with iconView, compiles without error, so this order must be
     * kept.
     */
    public ScrollFormBinding(ScrollView scrollRoot, RecyclerView recyclerList, AppCompatImageView imageView,
                             EditText firstEdit, EditText secondEdit, AppCompatImageView iconView,
                             LinearLayoutCompat formLayout, AppCompatTextView hintView,
                             AppCompatTextView actionView, RecyclerView listView) {

        this.scrollRoot = scrollRoot;
        this.recyclerList = recyclerList;
        this.imageView = imageView;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.iconView = iconView;
        this.formLayout = formLayout;
        this.hintView = hintView;
        this.actionView = actionView;
        this.listView = listView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The ScrollView is the root, not formLayout, so the scroll container is the view attached
        // to a parent.
        return scrollRoot;
    }
}
