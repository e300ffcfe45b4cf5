/*
 * Holds two int sizes; isValid is true only when both are positive, so a new instance with zero
 * defaults is invalid.
 */
package pair;

public class ScreenSize {
    int second;
    int first;

    public int getSecond(){
        return second;
    }

    public int getFirst(){
        return first;
    }

    public boolean isValid(){
        return (first > 0) && (second > 0);
    }

    public void setSecond(int size2){
        second = size2;
    }

    public void setFirst(int size1){
        first = size1;
    }
}
