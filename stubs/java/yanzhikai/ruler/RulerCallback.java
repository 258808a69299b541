/*
 * Stand-in for the ruler library's callback (yanzhikai.ruler.RulerCallback), which no registry
 * serves. BooheeRuler calls it whenever its value changes.
 */
package yanzhikai.ruler;

public interface RulerCallback {
    void onScaleChanging(float scale);
}
