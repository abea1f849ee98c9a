package net.rendatia.blackjack.view;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import net.rendatia.blackjack.game.Round;

class RepaintTask extends TimerTask {

    private TableView table;
    private Canvas canvas;

    public RepaintTask(TableView table, Canvas canvas) {
        this.table = table;
        this.canvas = canvas;
    }

    public void run() {
        if (!this.table.game.advancePhase()) {
            this.canvas.repaint();
        } else if (this.table.game.getPhase() == Round.PHASE_END) {
            // The round is over, so the timer has nothing left to run.
            this.table.stop();
        }
    }
}
