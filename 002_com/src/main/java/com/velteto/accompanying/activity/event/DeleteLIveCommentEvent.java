/*
 * Carries one int position, assigned through the only constructor.
 */
package com.velteto.accompanying.activity.event;

public class DeleteLIveCommentEvent {

    public DeleteLIveCommentEvent( int pos ) {
        this.position = pos;
    }

    public int position;
}
