/*
 * Extends GameBlock with a one-time win condition. When its action listener fires on a server core
 * and the server's active player is closer than 100, the server core's victory method runs. After
 * that, the triggered flag makes every later event return immediately.
 */
package net.sf.teltevex.game.level;

import com.google.gson.JsonObject;

import net.sf.ardengine.events.IEvent;
import net.sf.teltevex.game.TeltevexServerCore;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.ITeltevexCore;
import net.sf.teltevex.ui.controls.ActionListener;

public class VictoryTrigger extends GameBlock
{
    public static final String TYPE_NAME = "victory-trigger";

    private static final int TRIGGER_DISTANCE = 100;

    /**
     * This is set only after victory has been called, so an activation that is too far away or
     * happens on a client leaves it false and a later one can still win.
     */
    private boolean triggered = false;

    public VictoryTrigger(JsonObject source)
    {
        super(source);

        registerListener(new ActionListener()
        {
            @Override
            public void process(IEvent iEvent)
            {
                if (triggered)
                {
                    return;
                }

                ITeltevexCore core = CoreUtils.getActiveCore();

                // Server-only
                if (core.isServer())
                {
                    // Only the server's own active player is measured, and the cast requires a
                    // server core to be a TeltevexServerCore.
                    double dist = CoreUtils.distance(core.getActivePlayer(), VictoryTrigger.this);

                    if (dist < TRIGGER_DISTANCE)
                    {
                        ((TeltevexServerCore) core).victory();
                        triggered = true;
                    }
                }
            }
        });
    }
}
