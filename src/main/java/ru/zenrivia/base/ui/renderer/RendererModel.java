/*
 * Contract for list items: an int view type and a string id.
 */
package ru.zenrivia.base.ui.renderer;

public interface RendererModel {

    int getType();

    String getId();

}
