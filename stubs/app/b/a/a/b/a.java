// Stand-in for the screen router library's back command, written for this app: returns to the
// previous screen, or leaves when there is none.
package b.a.a.b;

public class a implements c_2 {
}
