/*
 * Builds a HudWidget slider, or an AnimatedSlider when vertical is set, from background and knob
 * regions fetched from the theme. It then sets the step size and starting value before applyTo
 * places and parents it.
 */
package com.core.utils.hud.widget;

import com.core.utils.hud.AnimatedSlider;
import com.core.utils.hud.HudWidget;

public class SliderBuilder extends ActorBuilder<HudWidget> {
    public String knobPath;
    /**
     * Every numeric setting starts at 0, so without setRange both ends of the range are 0.
     */
    public float value;
    public float minValue;
    public float maxValue;
    public String backgroundPath;
    /**
     * A value of 0 leaves the widget's own step size in place.
     */
    public float stepSize;
    public boolean vertical;

    public SliderBuilder(){
        super();
    }

    public static SliderBuilder create(){
        return new SliderBuilder();
    }

    public SliderBuilder setBackgroundPath(String path){
        this.backgroundPath = path;
        return this;
    }

    public SliderBuilder setKnobPath(String path){
        this.knobPath = path;
        return this;
    }

    public SliderBuilder setRange(float minValue, float maxValue){
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }



    public SliderBuilder setValue(float value){
        this.value = value;
        return this;
    }

    public HudWidget build(){
        HudWidget result;
        // vertical only selects the AnimatedSlider subclass; both kinds get the same regions and
        // range.
        if (!vertical)
            result = new HudWidget(theme.getRegion(backgroundPath), theme.getRegion(this.knobPath), minValue, maxValue);
        else
            result = new AnimatedSlider(theme.getRegion(backgroundPath), theme.getRegion(this.knobPath), minValue, maxValue);

        if (this.stepSize != 0)
            result.setStepSize(stepSize);
        // The value is set after the step size and before applyTo, so the slider already holds it
        // when it is attached.
        result.setValue(value, false);

        applyTo(result);

        return result;
    }

    public SliderBuilder setVertical(boolean vertical){
        this.vertical = vertical;
        return this;
    }

}
