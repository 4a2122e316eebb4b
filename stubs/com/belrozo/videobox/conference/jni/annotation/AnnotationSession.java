package com.belrozo.videobox.conference.jni.annotation;

import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoToolType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's annotation session of a share: the current tool, its
 * colour, the line width per tool and the colour palette, in plain fields; the drawing actions
 * are recorded.
 */
public class AnnotationSession {
    @Nullable public AnnoToolType tool = AnnoToolType.ANNO_TOOL_TYPE_NONE;
    public int curToolColor;
    /** The palette that the colour picker offers, by index. */
    public int[] colors = new int[5];
    /** Line width by tool; a tool not in the map has width 0. */
    public final Map<AnnoToolType, Integer> lineWidths = new HashMap<>();
    /** The drawing actions, by name (startAnnotation, stopAnnotation, undo, redo, eraseAll). */
    public final List<String> calls = new ArrayList<>();

    @Nullable public AnnoToolType getTool() { return tool; }
    public int getCurToolColor() { return curToolColor; }
    public int getColorByIndex(int index) { return colors[index]; }

    public void setTool(@Nullable AnnoToolType toolType) { tool = toolType; }
    public void setCurToolColor(int color) { curToolColor = color; }
    public void setLineWidth(@Nullable AnnoToolType toolType, int width) { lineWidths.put(toolType, width); }
    public void startAnnotation() { calls.add("startAnnotation"); }
    public void stopAnnotation() { calls.add("stopAnnotation"); }
    public void undo() { calls.add("undo"); }
    public void redo() { calls.add("redo"); }
    public void eraseAll() { calls.add("eraseAll"); }

    public int getLineWidth(AnnoToolType toolType) {
        Integer width = lineWidths.get(toolType);
        return width == null ? 0 : width;
    }
}
