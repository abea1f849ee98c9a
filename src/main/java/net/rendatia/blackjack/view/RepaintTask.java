package net.rendatia.blackjack.view;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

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
        }
    }
}
