/*
 * Shows one help slide. It inflates either a caller-chosen layout or a default slide layout,
 * optionally sets an image, and wires two buttons when the layout contains them. The resource ids
 * travel in the arguments bundle and are read back in onCreate, while the click handlers are kept
 * in static fields shared by every instance.
 */
package beltenix.omnicomm.fragment.help;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import ru.cydelio.omnicomm.R;

public class HelpSlideFragment extends Fragment {

    /**
     * Zero means not set. onCreateView then skips the image, and getLayoutId falls back to the
     * default layout.
     */
    private int imageResId = 0;
    private int layoutResId = 0;

    /**
     * These fields are static, so every slide uses the handlers from the latest four-argument
     * newInstance call. The handlers are not stored in the arguments bundle.
     */
    private static View.OnClickListener continueClick;
    private static View.OnClickListener helpClick ;


    private static final String ARG_IMAGE_RES_ID = "imageResId";
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    public static HelpSlideFragment newInstance(
            int imageResId,
            int layoutId,
            View.OnClickListener continueClickHandler,
            View.OnClickListener helpClickHandler) {
        HelpSlideFragment sampleSlide = new HelpSlideFragment();

        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        args.putInt("layoutResId", layoutId);
        continueClick = continueClickHandler;
        helpClick = helpClickHandler;
        sampleSlide.setArguments(args);
        return sampleSlide;
    }

    /**
     * This factory leaves layoutResId unset and the listeners untouched. Slides made here use the
     * default layout and any handlers stored by an earlier call.
     */
    public static HelpSlideFragment newInstance(int imageResId) {
        HelpSlideFragment sampleSlide = new HelpSlideFragment();

        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        sampleSlide.setArguments(args);
        return sampleSlide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys leave the fields at 0, which is the case for the layout id of every slide
        // built by the one-argument factory.
        if ((getArguments() != null) && getArguments().containsKey("imageResId")){
            imageResId = getArguments().getInt("imageResId");
        }
        if ((getArguments() != null) && getArguments().containsKey("layoutResId")){
            layoutResId = getArguments().getInt("layoutResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        AppCompatButton continueButton = (AppCompatButton) view.findViewById(R.id.tut_continue);
        AppCompatButton helpButton = (AppCompatButton) view.findViewById(R.id.tut_start_button);
        // Either button may be absent from the inflated layout, so each one is wired only when it
        // is found.
        if(continueButton!= null) {
            continueButton.setOnClickListener(continueClick);
            // The underline covers the whole label: for a 10-character string the span runs from
            // index 0 to 10.
            SpannableString spanString = new SpannableString(getResources().getString(R.string.tut_continue));
            spanString.setSpan(new UnderlineSpan(), 0, getResources().getString(R.string.tut_continue).length(), 0);
            continueButton.setText(spanString);

        }
        if(helpButton!= null) {
            helpButton.setOnClickListener(helpClick);
        }

        if (imageResId != 0) {
            ((ImageView) view.findViewById(com.tubb.smrv.R.id.image)).setImageResource(imageResId);
        }
        return view;
    }

    private int getLayoutId() {
        if (layoutResId != 0) {
            return layoutResId;
        }
        return R.layout.slide;
    }
}
