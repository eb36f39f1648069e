/*
 * Wraps a TextEditorFragment for handing to the keyboard layout listener.
 */
package text.editor.fragment;

public final class TextEditorRef {
    public final TextEditorFragment fragment;

    public TextEditorRef(TextEditorFragment fragment) {
        this.fragment = fragment;
    }
}
