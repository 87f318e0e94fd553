package app.ads2;

/**
 * Asks for a numbered slot's ad to be shown (requestSlot), with prepare, hide and destroy.
 */
public interface Displayable {
    void prepare();
    void requestSlot(Integer slotId);
    void hide();
    void destroy();
}
