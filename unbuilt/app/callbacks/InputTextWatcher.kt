// InputTextWatcher.onTextChanged, the branch for any type other than 0-3: appcompat's SearchView
// mTextWatcher body. It reads private SearchView fields (r0, I, q0, j0, N, P) and calls private
// methods (x, t, w), so it can't compile against the served appcompat; no caller builds the
// watcher with such a type.
            else -> {
                // 搜索框文本变化时刷新其按钮状态
                val view = target as SearchView
                view.r0 = view.I.text
                // A null text and an empty text both count as empty here.
                val empty = TextUtils.isEmpty(view.r0)
                view.x(!empty)
                var visibility = View.VISIBLE
                // N is hidden and P shown only when q0 is set, j0 is not, and the text is empty.
                // Otherwise P is hidden.
                if (view.q0 && !view.j0 && empty) {
                    view.N.visibility = View.GONE
                } else {
                    visibility = View.GONE
                }
                view.P.visibility = visibility
                view.t()
                view.w()
                // s!! throws NullPointerException when the callback receives a null sequence. The
                // resulting string is not kept.
                s!!.toString()
            }
