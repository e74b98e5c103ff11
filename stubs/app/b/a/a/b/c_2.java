// Stand-in for the screen router library's command type, written for this app: anything the
// router queues and a navigator applies.
package b.a.a.b;

public interface c_2 {
}
