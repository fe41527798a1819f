/**
 * Holds start and end points, a progress value and a done flag, all zeroed when built.
 */
final class TransitionState {

  public Vec2 start=new Vec2();
  public Vec2 end=new Vec2();

  public float progress=0;
  public boolean done=false;

  public TransitionState() {
    start.x=0;
    start.y=0;
    end.x=0;
    end.y=0;
    progress=0f;
    done=false;
  }

}
