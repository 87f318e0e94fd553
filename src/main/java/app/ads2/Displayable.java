package app.ads2;

/**
 * A hideable item that is prepared for and bound to a numbered slot.
 */
public interface Displayable {
    void prepare();
    void setSlot(Integer slotId);
    void hide();
    void destroy();
}
