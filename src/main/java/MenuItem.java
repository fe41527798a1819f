/**
 * Holds one menu row: its text, an integer value, and an enabled flag that only the three-argument
 * constructor sets (true otherwise). It also has a public highlighted flag that ScrollMenu reads
 * when painting.
 */
final class MenuItem {

    private String text="";
    private int value=-1;
    private boolean enabled=true;
    public boolean highlighted=false;

    MenuItem(String text, int value, boolean active) {
        this.text=text;
        this.value=value;
        this.enabled=active;
    }

    MenuItem(String text, int value) {
        this.text=text;
        this.value=value;
    }

    public final String getText(){
        return text;
    }
    public final void setText(String str){
        this.text=str;
    }
    
    public final int getValue(){
        return value;
    }
    public final boolean isEnabled(){
        return enabled;
    }

}
