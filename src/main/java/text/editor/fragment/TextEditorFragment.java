/*
 * Shows a panel where the user types text, picks a color from a fixed palette and a font from
 * assets, then either adds a new TextStickerView to EditorActivity's canvas or restyles the
 * sticker held in EditorActivity.activeView. onCreateView reads the edit flag from the arguments,
 * preloads the current sticker's values in edit mode, builds the palette and attaches a keyboard
 * layout listener to the activity's root view, which onDestroyView removes again. The click
 * handler, ColorAdapter and FontAdapter all write into the same fragment fields (textColor,
 * backgroundColor, backgroundEnabled, selectedColorIndex, typeface), and the add button reads them
 * back when building or updating the sticker.
 */
package text.editor.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.core.keyboard.ActivityLifecycleTracker;
import app.base.core.keyboard.KeyboardLayoutListener;
import app.base.core.keyboard.KeyboardVisibilityHandler;
import app.base.core.model.FontFile;
import app.editor.sticker.TextStickerView;

import util.text.StringUtil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.TorveNo.BackgroundRemover.BlendMeApplication;
import com.TorveNo.BackgroundRemover.EditorActivity;
import com.TorveNo.BackgroundRemover.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Panel for typing a text sticker with a color palette and a font grid, then adding it to the
 * EditorActivity canvas or updating EditorActivity.activeView.
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener {

    public RelativeLayout fontPanel;
    /**
     * Fill color behind the text; 0 means no background, and applying 0 leaves the rounded field
     * transparent.
     */
    public int backgroundColor = 0;
    public ImageView backgroundCheckIcon;
    public ColorAdapter colorAdapter;

    public RecyclerView colorList;
    public FontAdapter fontAdapter;
    public RecyclerView fontList;
    /**
     * Rebuilt on every font-tab click from the fontcategory string array, but the adapter keeps
     * whichever list it was first created with.
     */
    public ArrayList<FontFile> fontFiles;
    public ImageView fontTabIcon;
    /**
     * True when the arguments ask to restyle an existing sticker instead of adding a new one.
     */
    public boolean isEditing = false;
    /**
     * Whether the chosen palette color fills the background rather than coloring the text; toggled
     * by the background check icon.
     */
    public boolean backgroundEnabled = false;
    /**
     * Consulted by onClick to choose between hiding and showing the keyboard; it is not assigned
     * anywhere within this class.
     */
    public boolean keyboardOpen = false;
    public int textColor = 0;
    /**
     * Palette position of the current choice; in background mode it also decides the text color,
     * black for index 0 and white for any other.
     */
    public int selectedColorIndex = 0;
    /**
     * Null keeps the default font; set from an asset when a font row is tapped.
     */
    public Typeface typeface = null;


    public ImageView textTabIcon;

    public EditText textInput;
    public KeyboardVisibilityHandler visibilityHandler;
    public ActivityLifecycleTracker lifecycleTracker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        View view = inflater.inflate(R.layout.text_editor, parent, false);
        // Fullscreen is dropped while the panel is open; closeTextEditor adds the flag back.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.textInput = view.findViewById(R.id.etForText);
        this.fontPanel = view.findViewById(R.id.rlFont);
        this.fontList = view.findViewById(R.id.rvAssestText);
        this.textTabIcon =  view.findViewById(R.id.ivTypeTextHere);
        this.fontTabIcon =  view.findViewById(R.id.ivFont);
        this.colorList = view.findViewById(R.id.rvnormaltbgText);
        this.backgroundCheckIcon = view.findViewById(R.id.txt_backgroundCheck);
        // Needs an arguments bundle; when the key is absent the panel starts in add mode.
        this.isEditing = this.mArguments.getBoolean("isEditNot", false);

        RelativeLayout ivAddButton = view.findViewById(R.id.ivAddTextSticker);
        ivAddButton.setOnClickListener(this);
        this.backgroundCheckIcon.setOnClickListener(this);
        this.textTabIcon.setOnClickListener(this);
        this.fontTabIcon.setOnClickListener(this);
        view.findViewById(R.id.llTextClose).setOnClickListener(this);
        // Fonts show two per row, colors in a single horizontal strip.
        this.fontList.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        this.colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Default for a new sticker, overwritten below when editing.
        textColor = Color.WHITE;

        if (this.isEditing) {
            // The activity holds the edited sticker's text color in savedWidth, its background in
            // savedHeight and its text in savedName.
            this.textColor = ((EditorActivity) getActivity()).savedWidth;
            this.typeface = ((EditorActivity) getActivity()).fontTypeface;
            this.backgroundColor = ((EditorActivity) getActivity()).savedHeight;
            // A nonzero saved background means the sticker was in background mode, so the toggle
            // starts on and its icon checked.
            if (this.backgroundColor != 0) {
                this.backgroundEnabled = true;
                this.backgroundCheckIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ts));
            }
            this.textInput.setText(((EditorActivity) getActivity()).savedName);
            this.textInput.setTextColor(this.textColor);
            applyBackgroundColor(this.backgroundColor);
            if (typeface != null) {
                this.textInput.setTypeface(typeface);
            }
        }
        // Built only once per fragment instance; a recreated view reuses the same adapter and
        // palette.
        if (this.colorAdapter == null) {
            // The color to look for in the palette: the background color in background mode,
            // otherwise the text color.
            int i = this.backgroundEnabled ? this.backgroundColor : this.textColor;
            Objects.requireNonNull(BlendMeApplication.instance);
            ArrayList<Integer> colors = new ArrayList();
            colors.add(Color.parseColor("#FFFFFF"));
            colors.add(Color.parseColor("#5D5D5D"));
            colors.add(Color.parseColor("#000000"));
            colors.add(Color.parseColor("#007CF9"));
            colors.add(Color.parseColor("#00C04E"));
            colors.add(Color.parseColor("#ffC939"));
            colors.add(Color.parseColor("#ff7527"));
            colors.add(Color.parseColor("#EC1A25"));
            colors.add(Color.parseColor("#FF127A"));
            colors.add(Color.parseColor("#C800F6"));
            colors.add(Color.parseColor("#DDACFA"));
            colors.add(Color.parseColor("#FF8BC1"));
            colors.add(Color.parseColor("#FF9499"));
            colors.add(Color.parseColor("#FFC08F"));
            colors.add(Color.parseColor("#FFDE6F"));
            colors.add(Color.parseColor("#5AFFC1"));
            colors.add(Color.parseColor("#8EC9FC"));
            colors.add(Color.parseColor("#00458A"));
            colors.add(Color.parseColor("#006333"));
            colors.add(Color.parseColor("#614D12"));
            colors.add(Color.parseColor("#823A0F"));
            colors.add(Color.parseColor("#690509"));
            colors.add(Color.parseColor("#6D0230"));
            // Preselects the palette entry equal to the sticker's color; if none matches,
            // selectedColorIndex keeps its current value, 0 on a fresh fragment.
            if (this.isEditing) {
                for (int index = 0; index < colors.size(); index++) {
                    if (colors.get(index) == i) {
                        this.selectedColorIndex = index;
                        break;
                    }
                }
            }
            this.colorAdapter = new ColorAdapter( colors);
        }
        this.colorList.setAdapter(this.colorAdapter);

        // Track keyboard visibility through layout changes of the activity's root view
        Activity activity = getActivity();
        TextEditorRef editorRef = new TextEditorRef(this);
        Objects.requireNonNull(activity, "Parameter:activity must not be null");
        // The mask keeps the adjust bits of softInputMode; 0x30 (48) is the adjust-nothing mode
        // named in the message, under which the window is not resized, so a listener watching
        // layout changes could not see the keyboard.
        if ((activity.getWindow().getAttributes().softInputMode & 0xf0 & 0x30) == 48) {
            throw new IllegalArgumentException("Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized");
        }
        // The first child of the content frame is the activity's own layout, whose global layout
        // passes the listener observes.
        View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The listener receives the fragment wrapped in editorRef.
        KeyboardLayoutListener layoutListener = new KeyboardLayoutListener(rootView, editorRef);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Application application = activity.getApplication();
        // Both objects are kept in fields because onDestroyView needs them to unregister.
        visibilityHandler = new KeyboardVisibilityHandler(activity, layoutListener);
        lifecycleTracker = new ActivityLifecycleTracker(activity, visibilityHandler);
        application.registerActivityLifecycleCallbacks(lifecycleTracker);

        this.textInput.setOnClickListener(new EmptyClickListener());
        // Opens the keyboard on the input at once so typing can start straight away.
        showKeyboard();
        return view;
    }


    /**
     * The panel's view is gone, so the keyboard listener and its lifecycle callback go with it.
     */
    @Override
    public void onDestroyView() {
        this.mCalled = true;
        visibilityHandler.unregister();
        getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycleTracker);
    }


    @Override
    public void onStart() {
        this.mCalled = true;
    }

    @Override
    public void onClick(View clickedView) {
        // Every branch returns on its own; ids not listed fall to default and do nothing.
        switch (clickedView.getId()) {
            default:
                return;
            case R.id.ivTypeTextHere:
                highlightTabIcon(this.textTabIcon);
                // The text tab toggles the keyboard and always hides the font panel.
                if (this.keyboardOpen) {
                    hideKeyboard();
                } else {
                    showKeyboard();
                }
                this.fontPanel.setVisibility(View.GONE);
                return;
            // Closing writes nothing to any sticker, so the typed text and chosen colors are
            // dropped.
            case R.id.llTextClose:
                if (this.keyboardOpen) {
                    hideKeyboard();
                }
                closeTextEditor();
                return;
            case R.id.txt_backgroundCheck:
                // Turning background mode off moves the fill color back into textColor and clears
                // the fill; e.g. fill X with black text becomes text X with no fill.
                if (this.backgroundEnabled) {
                    if (this.backgroundColor != 0) {
                        this.textColor = this.backgroundColor;
                    }
                    backgroundColor = 0;
                    applyBackgroundColor(this.backgroundColor);
                    this.textColor = this.textColor;
                    this.textInput.setTextColor(this.textColor);
                    this.backgroundEnabled = false;
                    backgroundCheckIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tu));
                    return;
                }
                // Turning it on moves the current text color into the fill and shows black or
                // white text chosen by selectedColorIndex.
                this.backgroundEnabled = true;
                setTextAndBackgroundColor(this.textColor, selectedColorIndex);
                backgroundCheckIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ts));
                return;
            case R.id.ivFont:
                highlightTabIcon(this.fontTabIcon);
                this.fontPanel.setVisibility(View.VISIBLE);
                // Each tap rebuilds fontFiles, but the adapter is created only on the first tap
                // with a nonempty list.
                List<String> list = Arrays.asList(this.getResources().getStringArray(R.array.fontcategory));
                this.fontFiles = new ArrayList();
                for (int index = 0;  index < list.size(); index++) {
                    FontFile fontFile = new FontFile();
                    fontFile.fileName = list.get(index);
                    this.fontFiles.add(fontFile);
                }
                if (list.size() > 0 && this.fontAdapter == null) {
                    this.fontAdapter = new FontAdapter(this, this.fontFiles, list.size());
                    this.fontList.setAdapter(this.fontAdapter);
                }
                if (this.keyboardOpen) {
                    hideKeyboard();
                    return;
                }
                return;
            // closeTextEditor only queues the pop, so getActivity still returns the activity for
            // the steps below.
            case R.id.ivAddTextSticker:
                if (keyboardOpen) {
                    hideKeyboard();
                }
                closeTextEditor();
                // Settles the final colors: without background mode the fill is cleared; with it
                // the text is black for index 0 and white otherwise, matching what
                // setTextAndBackgroundColor showed on screen.
                if (!backgroundEnabled) {
                    backgroundColor = 0;
                } else if (selectedColorIndex == 0) {
                    textColor = Color.BLACK;
                } else {
                    textColor = Color.WHITE;
                }

                // Edit mode restyles EditorActivity.activeView in place; if it is null, nothing is
                // changed.
                if (isEditing) {
                    int textColor = this.textColor;
                    int backgroundColor = this.backgroundColor;
                    Typeface fontTypeFace = this.typeface;
                    String updatedText = this.textInput.getText().toString();
                    Objects.requireNonNull((EditorActivity) getActivity());
                    TextStickerView textStickerView = EditorActivity.activeView;
                    if (textStickerView != null) {
                        textStickerView.setTextColor(textColor);
                        if (fontTypeFace != null) {
                            EditorActivity.activeView.setTypefaceN(fontTypeFace);
                        }
                        EditorActivity.activeView.setBackTextColor(backgroundColor);
                        if (textColor != 0) {
                            EditorActivity.activeView.setText(updatedText);
                            return;
                        }
                        return;
                    }
                    return;
                }

                // Add mode builds a fresh sticker from the same fields; a textColor of 0 falls
                // back to white and a fill of 0 is not applied.
                EditorActivity editorActivity = (EditorActivity) getActivity();
                int textColor = this.textColor;
                int backgroundColor = this.backgroundColor;
                Typeface fontTypeFace = this.typeface;
                String updatedText = this.textInput.getText().toString();
                Objects.requireNonNull(editorActivity);
                TextStickerView newSticker = new TextStickerView(editorActivity);
                newSticker.setText(updatedText);
                if (fontTypeFace != null) {
                    newSticker.setTypefaceN(fontTypeFace);
                }
                if (backgroundColor != 0) {
                    newSticker.setBackTextColor(backgroundColor);
                }
                if (textColor != 0) {
                    newSticker.setTextColor(textColor);
                } else {
                    newSticker.setTextColor(Color.WHITE);
                }

                editorActivity.cancelTouchOnSticker();
                // The sticker handles its own touches.
                newSticker.setOnTouchListener(newSticker);
                editorActivity.canvasLayout.addView(newSticker);
                // Recording the new sticker here is what lets a later edit reach it through
                // activeView.
                EditorActivity.activeView = newSticker;

        }
    }

    /**
     * Restores the full-screen flag, which was cleared when the view was built, before closing the
     * editor.
     */
    public final void closeTextEditor() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EditorActivity editorActivity = (EditorActivity) getActivity();
        editorActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FragmentManager fragmentManager = editorActivity.getSupportFragmentManager();
        // A name of null, id -1 and flags 0 describe a pop of the topmost back-stack entry;
        // enqueueAction queues it like popBackStack(), so it runs after the current click returns.
        FragmentManager.PopBackStackState lastBackState = fragmentManager.new PopBackStackState(null, -1, 0);
        fragmentManager.enqueueAction(lastBackState, false);
    }


    /**
     * Resets the input's background to the rounded drawable and fills it with color; 0 gives a
     * fully transparent fill.
     */
    public final void applyBackgroundColor(int color) {
        this.textInput.setBackground(this.getResources().getDrawable(R.drawable.rounded_edittext));
        // mutate() gives this view its own drawable state so the fill color is not shared with
        // other users of the same resource.
        GradientDrawable drawable = (GradientDrawable)this.textInput.getBackground().mutate();
        drawable.setColor( color);
        drawable.invalidateSelf();
    }

    /**
     * Uses one palette color as both backgroundColor and textColor while showing black text for
     * choice 0 and white otherwise; e.g. color C at index 5 gives a C fill with white text.
     */
    public final void setTextAndBackgroundColor(int color, int textColorChoice) {
        this.backgroundColor = color;
        this.textColor = color;
        EditText editText = this.textInput;
        int color2 = textColorChoice == 0 ? Color.BLACK : Color.WHITE;
        editText.setTextColor(color2);
        applyBackgroundColor(this.backgroundColor);
    }

    /**
     * Resets both tab icons to white before tinting the passed one red, so of the two tabs only
     * the selected one stays red.
     */
    public final void highlightTabIcon(ImageView selected) {
        this.fontTabIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);
        this.textTabIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);
        selected.setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_red), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Hides the keyboard through the focused view's window token; with nothing focused, a new
     * unattached View is used, whose token is null.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentView = getActivity().getCurrentFocus();
        if (currentView == null) {
            currentView = new View(getActivity());
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Focus comes first so the forced keyboard opens for textInput; toggleSoftInput flips the
     * current state, so calling it while the keyboard is up can close it.
     */
    public final void showKeyboard() {
        this.textInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Shows the palette as oval swatches and writes the tapped color into the fragment's fields;
     * the selection marker follows the fragment's selectedColorIndex rather than state of its own.
     */
    public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<Integer> colors;

        public ColorAdapter( ArrayList<Integer> colors) {
            this.colors = colors;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ColorViewHolder(StringUtil.inflate(viewGroup, R.layout.item_tv_bg_layout, viewGroup, false));
        }


        @Override
        public int getItemCount() {
            return this.colors.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
            ImageView selectedMarker = ((ColorViewHolder) viewHolder).selectedMark;
            int i = 0;
            // Only the selected position shows the marker; other rows get 4, View.INVISIBLE, which
            // keeps their space in the layout.
            if (TextEditorFragment.this.selectedColorIndex == position) {
                ((ColorViewHolder) viewHolder).selectedMark.setImageResource(R.drawable.selected_cricleborder);
            } else {
                i = 4;
            }
            selectedMarker.setVisibility(i);
            ImageView swatch = colorViewHolder.swatch;
            int value = this.colors.get(position);
            Objects.requireNonNull(TextEditorFragment.this);
            // Each bind creates a new oval sized by R.dimen.threefive and filled with the palette
            // color.
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.setIntrinsicWidth((int) TextEditorFragment.this.getActivity().getResources().getDimension(R.dimen.threefive));
            drawable.setIntrinsicHeight((int) TextEditorFragment.this.getActivity().getResources().getDimension(R.dimen.threefive));
            drawable.getPaint().setColor(value);
            swatch.setImageDrawable(drawable);
            colorViewHolder.swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // In background mode a tap sets both the fill and black or white text;
                        // otherwise it only recolors the text.
                        if (TextEditorFragment.this.backgroundEnabled) {
                            TextEditorFragment.this.selectedColorIndex = colorViewHolder.getAdapterPosition();
                            TextEditorFragment.this.setTextAndBackgroundColor((Integer)ColorAdapter.this.colors.get(position), colorViewHolder.getAdapterPosition());
                        } else {
                            TextEditorFragment.this.selectedColorIndex = colorViewHolder.getAdapterPosition();
                            TextEditorFragment.this.textColor = ((Integer)ColorAdapter.this.colors.get(position)).intValue();
                            TextEditorFragment.this.textInput.setTextColor(TextEditorFragment.this.textColor);
                        }
                        // Rebinding every row moves the selection marker to the tapped swatch.
                        ColorAdapter.this.notifyDataSetChanged();
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }
            });
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView selectedMark;
            public ImageView swatch;

            public ColorViewHolder(View itemView) {
                super(itemView);
                this.swatch = itemView.findViewById(R.id.imageView);
                this.selectedMark = itemView.findViewById(R.id.imageViewSelected);
            }
        }
    }

    /**
     * Lists font files from assets/fonts by name, each label drawn in its own font; a tap loads
     * that font into the fragment's typeface and the input field.
     */
    public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<FontFile> fonts;
        /**
         * Number of rows that load from assets; positions at or beyond it take the other branches.
         */
        public int fontCount;
        public TextEditorFragment fragment;
        /**
         * Row drawn highlighted; it starts at 0, so the first font is highlighted before any tap.
         */
        public int selectedIndex = 0;


        public FontAdapter(TextEditorFragment fragment, List<FontFile> fonts, int fontCount) {
            this.fragment = fragment;
            this.fonts = fonts;
            this.fontCount = fontCount;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return new FontViewHolder(StringUtil.inflate(parent, R.layout.item_offline_text, parent, false));
        }


        @Override
        public int getItemCount() {
            return this.fonts.size();
        }


        @Override
        public long getItemId(int position) {
            return 0L;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FontViewHolder holder = (FontViewHolder) viewHolder;
            if (this.fontCount <= position) {
                Objects.requireNonNull(fonts.get(position));
                throw null;
            }
            holder.label.setVisibility(View.VISIBLE);
            // The label is the file name without its last four characters, e.g. "Sample.ttf" shows
            // as "Sample"; a name shorter than four characters would throw.
            holder.label.setText(((FontFile) this.fonts.get(position)).fileName.substring(0, ((FontFile) this.fonts.get(position)).fileName.length() - 4));
            try {
                // A font that fails to load leaves the label in the default face; the exception is
                // only printed.
                holder.label.setTypeface(Typeface.createFromAsset(this.fragment.requireContext().getAssets(), "fonts/" + ((FontFile) this.fonts.get(position)).fileName));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The selected row is drawn in light_red, the others in colorPrimary.
            if (this.selectedIndex == position) {
                holder.label.setTextColor(TextEditorFragment.this.requireContext().getResources().getColor(R.color.light_red));
            } else {
                holder.label.setTextColor(TextEditorFragment.this.requireContext().getResources().getColor(R.color.colorPrimary));
            }
            holder.label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (TextEditorFragment.FontAdapter.this.fontCount > position) {
                        try {
                            TextEditorFragment.FontAdapter.this.selectedIndex = position;
                            // Loads assets/fonts/<fileName>, stores it on the fragment and applies
                            // it to the input so the preview updates right away.
                            TextEditorFragment.this.typeface = Typeface.createFromAsset(TextEditorFragment.FontAdapter.this.fragment.getActivity().getAssets(), "fonts/" + ((FontFile) TextEditorFragment.FontAdapter.this.fonts.get(position)).fileName);
                            holder.getAdapterPosition();
                            TextEditorFragment.FontAdapter.this.fragment.typeface = TextEditorFragment.this.typeface;
                            TextEditorFragment.FontAdapter.this.fragment.textInput.setTypeface(TextEditorFragment.FontAdapter.this.fragment.typeface);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        Objects.requireNonNull(TextEditorFragment.FontAdapter.this.fonts.get(position));
                        File file = new File("");
                        if (file.exists()) {
                            TextEditorFragment.FontAdapter.this.selectedIndex = TextEditorFragment.FontAdapter.this.fontCount;
                            TextEditorFragment textEditorFragment = TextEditorFragment.this;
                            Objects.requireNonNull(TextEditorFragment.FontAdapter.this.fonts.get(position));
                            textEditorFragment.typeface = Typeface.createFromFile("");
                            holder.getAdapterPosition();
                            TextEditorFragment.this.typeface = TextEditorFragment.this.typeface;
                            TextEditorFragment.this.textInput.setTypeface(TextEditorFragment.this.typeface);
                        }
                    }
                    // Rebinding every row moves the highlight to the tapped font.
                    TextEditorFragment.FontAdapter.this.notifyDataSetChanged();
                }
            });

        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public FontViewHolder( View itemView) {
                super(itemView);
                this.label = itemView.findViewById(R.id.tvOffline);
            }
        }
    }

    /**
     * Click listener that does nothing, set on the text input field.
     */
    public class EmptyClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {}
    }
}
