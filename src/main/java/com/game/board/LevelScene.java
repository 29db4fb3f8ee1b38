/*
 * Runs one level of a grid puzzle in which a segmented snake moves between 40 px cells, eats food
 * to grow, pushes rocks, avoids spikes and chainsaws, and leaves through a portal. loadLevel
 * builds the board from LevelData into four drawing layers and into per-kind sets (snake, food,
 * ground, rocks, hazards), which the movement, support and blocking checks all read. Key input
 * only queues a direction. Each frame, act() drops unsupported rocks, drops an unsupported snake,
 * refreshes the hint arrow and then runs tryMove, which moves or grows the snake and records an
 * undo entry on undoStack. Failures and level completion go to the HUD and analytics through
 * GameApplication, and the static difficulty, currentLevel and failStreak carry progress between
 * levels; loadLevel must run before act() or any move, since boardSize and portal are only set
 * there.
 */
package com.game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Queue;
import com.core.model.composite.Level;
import com.core.model.dto.ShopDto;
import com.core.util.GateEffect;
import com.core.util.Point;
import com.core.util.ScreenSize;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.widget.ImageBuilder;
import com.game.GameApplication;
import com.game.model.GridPos;
import com.game.model.LevelData;
import com.game.model.MoveStep;
import com.game.world.Chainsaw;
import com.game.world.Food;
import com.game.world.ObjectKind;
import com.game.world.Rock;
import com.game.world.Spike;
import com.game.world.WorldActor;
import com.game.world.Worm;
import scene.action.CallbackAction;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

public class LevelScene extends Group
{
    /**
     * Static, so the chosen mode, the level number and the failure count outlive a scene instance;
     * playPortalExit reads difficulty to pick the last level and which saved progress field to
     * raise.
     */
    public static Difficulty difficulty = Difficulty.EASY;
    public static int currentLevel;
    /**
     * Incremented by every onLevelFailed and reset to 0 only when that method grants a free hint.
     */
    public static int failStreak = 0;
    public LevelData levelData;
    /**
     * Taken from LevelData and used only to walk the tile grids in loadLevel; the bottom edge used
     * for falling comes from boardSize instead.
     */
    public int rows;
    public int cols;
    /**
     * Segments in order: the first element is the head (snake.peek()) and the last is the tail.
     * snakeSet holds the same actors for the support and blocking checks; addPieceToFront and
     * loadLevel add to both, and undo removes the grown head from both.
     */
    private final LinkedList<WorldActor> snake    = new LinkedList<>();
    private final HashSet<WorldActor> snakeSet    = new HashSet<>();
    /**
     * Every set here is searched by cell with findAt, a linear scan comparing getCell(), because
     * the actors' cells change while they sit in the set. hazardSet holds both Spike and Chainsaw
     * actors; hitSpike treats any of them as deadly, while only chainsaws also support rocks and
     * stop pushed rocks.
     */
    private final HashSet<WorldActor> foodSet     = new HashSet<>();
    private final HashSet<WorldActor> groundSet   = new HashSet<>();
    private final HashSet<WorldActor> rockSet     = new HashSet<>();
    private final HashSet<WorldActor> hazardSet   = new HashSet<>();

    /**
     * Each layer is a 640x480 widget added to this group in field order, so ground draws first and
     * overlay last; 640x480 matches the 16x12 boardSize at 40 px per cell.
     */
    ComposedWidget groundLayer  = createLayer();
    ComposedWidget objectLayer = createLayer();
    ComposedWidget pieceLayer   = createLayer();
    ComposedWidget overlayLayer = createLayer();
    /**
     * Set by loadLevel from an id-38 tile, where a later such tile replaces an earlier one.
     * Support, blocking and exit checks call portal.getCell() without a null check, so a loaded
     * level is expected to contain one.
     */
    private WorldActor portal;

    Point boardSize;
    /**
     * Set by a portal exit or a failure; it stops act() from handling falls and moves, makes
     * queueDirection ignore input, and makes the delayed post-move check in moveSnake return
     * early.
     */
    boolean gameOver;
    /**
     * Cleared by dropRocks and moveSnake and restored 0.1 s later by a delayed action, so act()
     * neither starts a move nor applies falls while a step is animating.
     */
    boolean inputEnabled = true;
    /**
     * When true, the next act() dispatches "retry" to the HUD, clears it and skips the rest of
     * that frame; tryMove also refuses to move while it is set.
     */
    boolean restartRequested;
    /**
     * queueDirection stores the latest direction in pendingDirection and sets this flag; act()
     * consumes both when it runs tryMove, and a rock drop or a snake fall clears the flag.
     */
    boolean moveRequested;
    private Direction pendingDirection;
    /**
     * Seconds since the last processed move, accumulated from Gdx.graphics.getDeltaTime(); act()
     * only starts a move once it exceeds 0.25 s and then resets it to 0.
     */
    float elapsed;
    Image hintArrow;
    boolean hintVisible = false;
    /**
     * Cells loaded from levelData.hints; updateHint removes one per call, so the queue shrinks as
     * the arrow advances.
     */
    Queue<Point> hintPath = new Queue<>();
    Point hintCell;
    /**
     * After moveSnake, index i holds the cell segment i occupied before that move, head first;
     * act() compares it with the segments after a fall to detect a snake that dropped straight
     * back where it came from. animateBodyTurns refills it with the segments' current cells after
     * eating.
     */
    LinkedList<Point> trail = new LinkedList<>();
    /**
     * One entry per move, pushed only by tryMove: an Array whose first Queue snapshots every
     * segment head first, followed by a food Queue when the move ate, or a rock Queue when rocks
     * were pushed or dropped. dropRocks appends to the top entry, and undo pops entries.
     */
    public Stack<Array<Queue<MoveStep>>> undoStack = new Stack<>();
    /**
     * Set after every move that changes the board; act() clears it once rocks and snake are
     * settled and then advances or hides the hint arrow.
     */
    boolean needsHintRefresh = false;

    /**
     * The hint arrow is built once here, parented to the scene rather than to a layer, so
     * dispose() leaves it in place; loadLevel hides it and updateHint moves it.
     */
    public LevelScene()
    {
        //hint
        ImageBuilder hintImage = ImageBuilder.create();
        hintImage.setImagePath("arrow_hint");
        hintImage.setOrigin(Align.center);
        hintImage.setPosition(0, 0);
        hintImage.setLayer(1);
        hintImage.setParent(this);
        hintImage.setVisible(true);
        hintArrow = (Image) hintImage.build();
    }

    /**
     * Plays the exit through the portal. The snake keeps stepping in direction every 0.1 s, and
     * any segment entering the portal cell is moved into the gate effect, until the tail reaches
     * the portal cell and the level completes. gameOver is set first so act() stops taking input,
     * and the delayed checks scheduled by each moveSnake return early.
     */
    private void playPortalExit(Direction direction) {
        gameOver = true;
        final GateEffect gate = new GateEffect();
        gate.setSize(60, 60);
        pieceLayer.addActor(gate);

        float dx, dy;
        float angle = 0;
        // The effect's 60x60 clip area is placed relative to the portal for each exit side, and
        // the gate_half overlay image is turned to match. For example, RIGHT starts 40 px left of
        // the portal with no rotation, while DOWN starts 15 px left with y 20 px greater and turns
        // the image by 270 degrees.
        switch (direction) {
            case LEFT:
                dx = portal.getX();
                dy = portal.getY();
                angle = 180;
                break;

            case RIGHT:
                dx = portal.getX() - 40;
                dy = portal.getY();
                break;
            case UP:
                dx = portal.getX() - 15;
                dy = portal.getY() - 20;
                angle = 90;
                break;
            case DOWN:
                dx = portal.getX() - 15;
                dy = portal.getY() + 20;
                angle = 270;
                break;
            default:
                dx = 0;
                dy = 0;
                break;
        }
        gate.setClipBounds(dx, dy, 60, 60);
        overlayLayer.find("gate_half", Actor.class).rotateBy(angle);

        addAction(CallbackAction.create(new CallbackAction.ActCallback() {
            // timer persists between calls of this callback, so each snake step waits until 0.1 s
            // of frame time has added up; the frames in between return false without moving.
            float timer = 0;

            @Override
            public boolean act(float delta, Actor actor) {
                timer += delta;
                if (timer < 0.1f) return false;

                // Each tick moves the whole snake one cell. next is the cell just past the portal
                // in the exit direction, and the tail's cell is later set there.
                moveSnake(direction);
                timer = 0;
                GridPos next = GridPos.add(portal.getCell(), direction.getOffset());

                // Only the first segment found on the portal cell is moved into the gate group;
                // addActorAt reparents it, so from then on it draws inside the effect.
                for (WorldActor a : snake) {
                    if (portal.getCell().equals(a.getCell())) {
                        gate.addActorAt(0, a);
                        break;
                    }
                }

                // Once the tail stands on the portal cell, the tail is taken out of the snake list
                // and the remaining segments are removed from the stage.
                boolean tailInPortal = portal.getCell().equals(snake.peekLast().getCell());
                if (tailInPortal) {
                    WorldActor tail = snake.removeLast();
                    gate.addActorAt(0, tail);
                    tail.addAction(Actions.delay(0.1f, Actions.run(() -> {
                        tail.getCell().setPosition(next.col(), next.row());
                    })));

                    for (WorldActor a : snake) {
                        a.remove();
                    }

                    // After 0.5 s the finishing work runs: the level_complete analytics, then
                    // either the final "passLevelHandler" screen when currentLevel is the last
                    // level of the current difficulty, or the victory screen followed by advancing
                    // the level.
                    LevelScene.this.addAction(Actions.delay(0.5f, Actions.run(() -> {
                        tail.remove();
                        gate.remove();
                        sendLevelComplete();

                        if ((difficulty.equals(Difficulty.DIFFICULT) && currentLevel == Level.maxLevel)
                                || (difficulty.equals(Difficulty.EASY) && currentLevel == Level.maxLevelEasy)) {
                            GameApplication.getHud().dispatch("passLevelHandler", "show", 0, null);
                        } else {
                            GameApplication.getHud().dispatch("victoryHandler", "show", currentLevel, null);
                            // The level number is raised and clamped to the mode's maximum, and
                            // the saved progress only grows, through Math.max. For example,
                            // finishing level 4 on EASY with curLevelEasy at 7 sets currentLevel
                            // to 5 (given a maximum of at least 5) and keeps curLevelEasy at 7.
                            // The session is saved before the HUD unlock.
                            currentLevel++;
                            if (difficulty.equals(Difficulty.DIFFICULT)) {
                                currentLevel = Math.min(currentLevel,  Level.maxLevel);
                                GameApplication.getSession().level.curLevel = Math.max(currentLevel, GameApplication.getSession().level.curLevel);
                            } else {
                                currentLevel = Math.min(currentLevel,  Level.maxLevelEasy);
                                GameApplication.getSession().level.curLevelEasy = Math.max(currentLevel, GameApplication.getSession().level.curLevelEasy);
                            }

                            GameApplication.saveSession();
                            GameApplication.getHud().dispatch("levelHandler", "unlock", currentLevel, difficulty);
                        }
                    })));
                }
                // The return value reports whether the tail entered the portal cell on this tick.
                return tailInPortal;
            }
        }));
    }

    /**
     * Marks the level lost, shows the failed dialog after 0.5 s and logs the failure before
     * counting it in failStreak.
     */
    private void onLevelFailed() {
        gameOver = true;

        addAction(Actions.delay(0.5f, Actions.run(() -> {
            GameApplication.getHud().dispatch("failedHandler", "show", 0, null);
        })));
        sendLevelFailed();
        failStreak++;
        // A free hint is granted only when all three hold: currentLevel is at or below the
        // configured level threshold, the streak has reached the configured count, and the
        // inventory holds no HINT. It then adds one HINT, resets the streak to 0 and asks the HUD
        // to run its hint action.
        if (currentLevel <= AudioManager.getHintFailLevelThreshold() && failStreak >= AudioManager.getHintFailThreshold() && GameApplication.getSession().inventory.remain(ShopDto.HINT) == 0) {
            failStreak = 0;
            GameApplication.getSession().inventory.addItem(ShopDto.HINT, 1);
            GameApplication.getHud().dispatch("playHandler", "hintAction", 0, null);
        }
    }

    /**
     * Reports whether any rock has nothing under it. A rock counts as supported by a snake
     * segment, ground, food, another rock, the portal or a chainsaw in the cell below; a spike
     * does not hold it. With no rocks it returns false, and dropRocks repeats the same test plus
     * an off-board case.
     */
    private boolean hasPendingFall() {
        for (WorldActor item : rockSet) {
            GridPos nextPos = GridPos.add(item.getCell(), Direction.DOWN.getOffset());
            boolean supported = (containsAt(snakeSet, nextPos)
                    || containsAt(groundSet, nextPos)
                    || containsAt(foodSet, nextPos)
                    || containsAt(rockSet, nextPos)
                    || portal.getCell().equals(nextPos)
                    || hasChainsawAt(nextPos));
            if (!supported) return true;
        }

        return false;
    }

    /**
     * Handles one player step from the head in dir, with checks in a fixed order. Own body or
     * ground ahead stops the step; food ahead makes the snake grow into it; the portal ahead
     * starts the exit. Otherwise the snake moves, pushing a rock one cell when one is ahead and
     * the cell behind it is free. Spikes never block, so moving onto one is allowed and is caught
     * by the check moveSnake schedules.
     */
    private void tryMove(Direction dir)
    {
        if (restartRequested)
            return;

        WorldActor item = snake.peek();
        GridPos nextPos = GridPos.add(item.getCell(), dir.getOffset());
        if (containsAt(snakeSet, nextPos)
                || containsAt(groundSet, nextPos)) {
            System.out.println("can't move");
            return;
        }
        // Eating records an undo entry holding a snapshot of every segment plus the food, so undo
        // can drop the new head and respawn the food.
        WorldActor food = findAt(foodSet, nextPos);
        if (food != null) {
            Queue<MoveStep> snakeStep = new Queue<>();
            for (WorldActor p : snake) {
                snakeStep.addLast(new MoveStep(p));
            }
            Queue<MoveStep> foodStep = new Queue<>();
            foodStep.addLast(new MoveStep(food));

            Array<Queue<MoveStep>> undo = new Array<Queue<MoveStep>>()
            {{
                add(snakeStep);
                add(foodStep);
            }};

            undoStack.push(undo);
            // A new head actor is spawned on the old head's cell and then given the food cell,
            // which animates it there through the cell listener. The old head becomes a body
            // segment and the tail stays put, so the snake is one segment longer.
            WorldActor head = spawnPiece(ObjectKind.ANIMAL, new GridPos(item.getCell().col(), item.getCell().row()));
            ((Worm) item).animateBody(true);
            head.getCell().setPosition(nextPos.col(), nextPos.row());
            ((Worm) head).animateBite(hasAdjacentFood(nextPos));
            addPieceToFront(head);
            eatFoodAt(head.getCell());
            // animateBodyTurns poses the rest of the body and, 0.5 s later, fails the level if the
            // grown snake has no open direction.
            animateBodyTurns(head, item);
            SoundPlayer.play("eat.mp3");
            System.out.println("eat food");
            GameApplication.getSession().playData.move++;
            needsHintRefresh = true;
            return;
        }
        // Reached only when nothing edible is ahead; entering the portal is never blocked and
        // records no undo entry.
        if (portal.getCell().equals(nextPos)) {
            playPortalExit(dir);
            SoundPlayer.play("portal.mp3");
            return;
        }

        // A rock ahead makes the step a push, so the blocking test moves one cell further, to the
        // rock's destination. Without a rock nextCell equals nextPos, which the earlier checks
        // have already cleared.
        GridPos nextCell = new GridPos(nextPos.col(), nextPos.row());
        boolean isRock = containsAt(rockSet, nextCell) ;
        if (isRock) {
            nextCell = GridPos.add(nextCell, dir.getOffset());
        }

        // A pushed rock is stopped by the snake, ground, food, another rock, the portal or a
        // chainsaw. For example, pushing right with ground two cells right of the head fails, and
        // the step is dropped with no undo entry.
        boolean blocked = (containsAt(snakeSet, nextCell)
                || containsAt(groundSet, nextCell)
                || containsAt(foodSet, nextCell)
                || containsAt(rockSet, nextCell)
                || (isRock && portal.getCell().equals(nextCell)) );

        blocked |= isRock && hasChainsawAt(nextCell);
        if (blocked) {
            System.out.println("contain ani, ground, good");
            return;
        }

        // The snapshot is built before moveSnake, so its steps describe the segments as they stood
        // before this step, which is what undo puts back.
        Queue<MoveStep> snakeStep = new Queue<>();
        for (WorldActor p : snake) {
            snakeStep.addLast(new MoveStep(p));
        }
        Array<Queue<MoveStep>> undo = new Array<Queue<MoveStep>>()
        {{
            add(snakeStep);
        }};
        moveSnake(dir);
        SoundPlayer.play("moving.mp3");
        GameApplication.getSession().playData.move++;

        // The rock is looked up at nextPos, the cell the head has just entered, and moved to
        // nextCell beyond it. Its old cell goes into the same undo entry, so one undo puts both
        // back.
        WorldActor rock = findAt(rockSet, nextPos);
        if (rock != null) {
            Queue<MoveStep> rockStep = new Queue<>();
            rockStep.addLast(new MoveStep(rock));
            undo.add(rockStep);
            rock.getCell().setPosition(nextCell.col(), nextCell.row());
        }

        needsHintRefresh = true;
        // Pushed after any rock step has been added; rock drops set off by this step are later
        // appended to this same entry by dropRocks.
        undoStack.push(undo);
    }

    private void setInputEnabled(boolean enable) {
        inputEnabled = enable;
    }

    /**
     * Each of these builders logs two events: one named with the level number appended, such as
     * "level_complete_7", and one generic event with parameters. Here the parameters are the
     * session's move, undo and hint counters, the skin, background and tileset choices, and the
     * mode.
     */
    private void sendLevelComplete() {
        ObjectMap<String, Object> param = new ObjectMap<>();
        param.put("level", currentLevel);
        param.put("move", GameApplication.getSession().playData.move);
        param.put("undo", GameApplication.getSession().playData.undo);
        param.put("hint", GameApplication.getSession().playData.useHint);
        param.put("skin", GameApplication.getSession().profile.skinId);
        param.put("background", GameApplication.getSession().profile.backgroundId);
        param.put("tileset", GameApplication.getSession().profile.tilesetId);
        param.put("game_mode", difficulty);
        GameApplication.getPlatform().logEvent("level_complete_" + currentLevel);
        GameApplication.getPlatform().logEventWithParams("level_complete", param);
    }

    /**
     * The failure event also carries reason_dead, which callers set before onLevelFailed to
     * "Spike", "Fall" or "CannotMove".
     */
    private void sendLevelFailed() {
        ObjectMap<String, Object> param = new ObjectMap<>();
        param.put("level", currentLevel);
        param.put("move", GameApplication.getSession().playData.move);
        param.put("undo", GameApplication.getSession().playData.undo);
        param.put("hint", GameApplication.getSession().playData.useHint);
        param.put("skin", GameApplication.getSession().profile.skinId);
        param.put("reason",GameApplication.getSession().playData.reason_dead);
        param.put("background", GameApplication.getSession().profile.backgroundId);
        param.put("tileset", GameApplication.getSession().profile.tilesetId);
        param.put("game_mode", difficulty);
        GameApplication.getPlatform().logEvent("level_failed_" + currentLevel);
        GameApplication.getPlatform().logEventWithParams("level_failed", param);
    }

    /**
     * Only the level and mode are sent at start; loadLevel calls this last, after the board is
     * built.
     */
    private void sendLevelStart() {
        ObjectMap<String, Object> param = new ObjectMap<>();
        param.put("level", currentLevel);
        param.put("game_mode", difficulty);
        GameApplication.getPlatform().logEventWithParams("level_start", param);
        GameApplication.getPlatform().logEvent("level_start_" + currentLevel);
    }

    /**
     * Re-poses the snake after eating. animal is the new head and head is the old one, and the new
     * head faces from its cell toward the old head's cell. The walk then takes segments three at a
     * time (prevPrev, current, next) and poses the middle one, straight when the outer two share a
     * column or row and as a corner otherwise.
     */
    private void animateBodyTurns(WorldActor animal, WorldActor head) {
        trail.clear();
        Point headPrev = new Point(head.getCell().col(), head.getCell().row());
        animal.setRotation(getRotationBetween(new Point(animal.getCell().col(), animal.getCell().row()), headPrev));

        Iterator<WorldActor> it = snake.iterator();
        if (!it.hasNext()) return;

        Worm prev = (Worm) it.next();
        Point prevPrev = new Point(prev.getCell().col(), prev.getCell().row());
        trail.add(prevPrev);
        if (!it.hasNext()) return;

        Worm body = (Worm) it.next();
        Point current = new Point(body.getCell().col(), body.getCell().row());
        trail.add(current);

        // bodyFlip alternates per segment, so neighbouring segments play alternate variants of
        // each animation, such as "body1_changecolor" then "body2_changecolor"; the last segment
        // gets animateTail with the parity left after the walk.
        boolean bodyFlip = true;
        while (it.hasNext()) {
            Worm next = (Worm) it.next();
            Point nextPoint = new Point(next.getCell().col(), next.getCell().row());
            trail.add(new Point(next.getCell().col(), next.getCell().row()));

            int rot;
            boolean curved = false;
            boolean flip = false;

            // Example: prevPrev (2,3) and next (2,5) share x, so the middle segment is straight
            // and uses getRotationBetween; prevPrev (2,3) and next (3,4) differ in both, so it is
            // a corner.
            if (prevPrev.x() == nextPoint.x() || prevPrev.y() == nextPoint.y()) {
                rot = getRotationBetween(prevPrev, nextPoint);
            } else {

                rot = getCornerRotation(prevPrev, current, nextPoint);
                curved = true;
            }

            flip = applyBodyPose(body, prevPrev, current, rot, curved);

            if (curved) {
                if (!flip) {
                    body.playAnimationLooped(bodyFlip ? "changedirection" : "changedirection2", false, true);
                } else {
                    body.playAnimationLooped(bodyFlip ? "changedirection3" : "changedirection4", false, true);
                }
            } else {
                body.playAnimationLooped(bodyFlip ? "body1_changecolor" : "body2_changecolor", false, true);
            }
                body.setCurved(curved);
                body.setFlipped(flip);

            bodyFlip = !bodyFlip;
            prevPrev = current;
            body = next;
            current = nextPoint;
        }

        body.animateTail(!bodyFlip);
        // The stuck check waits 0.5 s so the eat animation can play; if no direction is open, the
        // snake is greyed and the level fails with reason "CannotMove".
        body.addAction(Actions.delay(0.5f, Actions.run(() -> {
            if (!canSnakeMove()) {
                GameApplication.getSession().playData.reason_dead = "CannotMove";
                fadeSnake();
                onLevelFailed();
            }
        })));
    }

    /**
     * Turns each spike toward a neighbouring ground cell. The four neighbours are tested down,
     * right, up, left, and a later match overwrites an earlier one, so ground both below and to
     * the left yields 270. Chainsaws in hazardSet are skipped.
     */
    private void updateSpikeRotations() {
        float rotation = 0;
        for (WorldActor item : hazardSet) {
            if (item instanceof Spike) {
                GridPos nextPos = GridPos.add(item.getCell(), Direction.DOWN.getOffset());
                if (containsAt(groundSet, nextPos)) {
                    rotation = 0;
                }
                nextPos = GridPos.add(item.getCell(), Direction.RIGHT.getOffset());
                if (containsAt(groundSet, nextPos)) {
                    rotation = 90;
                }
                nextPos = GridPos.add(item.getCell(), Direction.UP.getOffset());
                if (containsAt(groundSet, nextPos)) {
                    rotation = 180;
                }
                nextPos = GridPos.add(item.getCell(), Direction.LEFT.getOffset());
                if (containsAt(groundSet, nextPos)) {
                    rotation = 270;
                }
                item.setRotation(rotation);
            }
        }
    }

    /**
     * Empties the board before a new level. Children are removed from the end backwards because
     * each removal shifts later indices down, and the layers themselves stay attached to the
     * scene. The undo history and remaining hint path are cleared too, so neither carries into the
     * next level.
     */
    private  void dispose() {
        for (int i = overlayLayer.getChildren().size - 1; i >= 0; i--) {
            overlayLayer.getChild(i).remove();
        }

        for (int i = groundLayer.getChildren().size - 1; i >= 0; i--) {
            groundLayer.getChild(i).remove();
        }
        for (int i = pieceLayer.getChildren().size - 1; i >= 0; i--) {
            pieceLayer.getChild(i).remove();
        }

        for (int i = objectLayer.getChildren().size - 1; i >= 0; i--) {
            objectLayer.getChild(i).remove();
        }

        groundLayer.clear();
        pieceLayer.clear();
        overlayLayer.clear();
        objectLayer.clear();
        snake.clear();
        snakeSet.clear();
        foodSet.clear();
        groundSet.clear();
        rockSet.clear();
        hazardSet.clear();
        undoStack.clear();
        hintPath.clear();
    }

    // true when no snake segment rests on anything below it
    private boolean isUnsupported() {
        // A rock directly under a segment counts only when the cell under that rock holds ground,
        // food, another rock, the portal or a chainsaw; a rock over empty space does not hold the
        // snake. Segments resting on other segments are not counted as support. One supported
        // segment is enough to return false, and an empty snake returns true.
        for (WorldActor item : snakeSet) {
            GridPos nextPos = GridPos.add(item.getCell(), Direction.DOWN.getOffset());
            boolean isRock = containsAt(rockSet, nextPos);
            if (isRock) {
                nextPos = GridPos.add(nextPos, Direction.DOWN.getOffset());
            }
            boolean supported = portal.getCell().equals(nextPos)
                    || containsAt(groundSet, nextPos)
                    || containsAt(foodSet, nextPos)
                    || containsAt(rockSet, nextPos)
                    || (isRock && hasChainsawAt(nextPos));
            if (supported) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reports whether any segment shares a cell with a hazard, spike or chainsaw, while the level
     * is still running. On the first hit it plays the sound, records "Spike" as the reason and
     * puts the head into its idle animation; callers then fail the level.
     */
    private boolean hitSpike() {
        for (WorldActor item : snakeSet) {
            if (containsAt(hazardSet, item.getCell()) && !gameOver) {
                SoundPlayer.play("hit.mp3");
                GameApplication.getSession().playData.reason_dead = "Spike";
                Worm head = (Worm) snake.peek();
                if (head != null) {
                    head.animateHeadIdle();
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Picks the sprite rotation for a corner from the cell the body comes from (prev), the corner
     * cell (current) and the following cell (next). The first test tells whether the incoming leg
     * is vertical (same x) or horizontal. Example: prev (2,3), current (2,2), next (3,2) share x,
     * prev.y is greater and next.x is greater, so the result is 180.
     */
    private int getCornerRotation(Point prev, Point current, Point next) {
        int rotation= 0;

        if (prev.x() == current.x()) {
            if (prev.y() > current.y()) {
                rotation = next.x() > current.x() ? 180 : 90;
            } else {
                rotation = next.x() > current.x() ? 270 : 0;
            }
        } else {
            if (prev.x() > current.x()) {
                rotation = next.y() > current.y() ? 180 : 270;
            } else {
                rotation = next.y() > current.y() ? 90 : 0;
            }
        }

        return rotation;
    }

    /**
     * Turns a rotation and curve flag into the final rotation and scale of one segment, and
     * returns whether the alternate corner sprite variant is needed. A straight piece keeps its
     * rotation and is not mirrored. For a corner, the code checks whether prev is current's
     * neighbour in one fixed direction for that rotation (UP for 0, LEFT for 90, DOWN for 180,
     * RIGHT for 270). If so the rotation is kept; if not, the rotation is rewritten and the piece
     * mirrored, e.g. 0 becomes 90 with scale (-1, 1) and 90 becomes 0 with scale (1, -1). Only
     * those rewritten corners return true.
     */
    private boolean applyBodyPose(Worm body, Point prev, Point current, int rotation, boolean isCurve) {
        boolean flip = true;
        float sx = 1, sy = -1;


        Point up = Direction.UP.toPoint();
        Point down = Direction.DOWN.toPoint();
        Point left = Direction.LEFT.toPoint();
        Point right = Direction.RIGHT.toPoint();

        String name = "";

        if (rotation == 0) {
            if (isCurve) {
                if (Point.add(current, up).equals(prev)) {
                    name = "RIGHT-UP";
                    flip = false;
                } else {
                    name = "DOWN-LEFT";
                    rotation = 90;
                    sx = -1;
                }
            } else {
                name = "RIGHT";
                flip = false;
            }

            sy = 1;
        } else if (rotation == 90){
            if (isCurve) {
                if (Point.add(current, left).equals(prev)) {
                    name = "UP-LEFT";
                    flip = false;
                    sy = 1;
                } else {
                    name = "RIGHT-DOWN";
                    rotation = 0;
                }
            } else {
                name = "UP";
                flip = false;
                sy = 1;
            }
        } else if (rotation == 180){
            if (isCurve) {
                if (Point.add(current, down).equals(prev)) {
                    name = "LEFT-DOWN";
                    flip = false;
                } else {
                    name = "UP-RIGHT";
                    rotation = -90;
                    sx = -1;
                }
            } else {
                name = "LEFT";
                flip = false;
            }
            sy = 1;
        } else if (rotation == 270){
            if (isCurve) {
                if (Point.add(current, right).equals(prev)) {
                    name = "DOWN-RIGHT";
                    flip = false;
                    sy = 1;
                } else {
                    name = "LEFT-UP";
                    rotation = 0;
                    sx = -1;
                    sy = 1;
                }
            } else {
                name = "DOWN";
                flip = false;
                sy = 1;
            }
        } else {
            flip = false;
            sy = 1;
        }

        // The actor's name becomes a readable label of the chosen pose, for example
        // "RIGHT-DOWN(0)-(1.0/-1.0), ".
        body.setName(name + "("+rotation + ")-("+sx+"/" + sy + "), ");

        body.setRotation(rotation);
        body.setScale(sx, sy);
        return flip;
    }

    /**
     * Gives the facing rotation from p toward n by testing, in order, x greater, y greater and x
     * smaller; anything else, equal points included, yields 90. Example: p (4,2), n (3,2) gives 0,
     * and p (3,4), n (3,3) gives 270. Callers pass a head's new cell as p and its old cell as n.
     */
    private int getRotationBetween(Point p, Point n) {
        if (p.x() > n.x()) {
            return 0;
        } else if(p.y() > n.y()) {
            return 270;
        } else if(p.x() < n.x()) {
            return 180;
        } else {
            return 90;
        }
    }

    /**
     * True when food lies in any of the four neighbouring cells; the result is passed to the
     * head's animation calls.
     */
    private boolean hasAdjacentFood(GridPos head) {
        GridPos left = GridPos.add(head, Direction.LEFT.getOffset());
        GridPos right = GridPos.add(head, Direction.RIGHT.getOffset());
        GridPos up = GridPos.add(head, Direction.UP.getOffset());
        GridPos down = GridPos.add(head, Direction.DOWN.getOffset());
        return containsAt(foodSet, left)
                || containsAt(foodSet, right)
                || containsAt(foodSet, up)
                || containsAt(foodSet, down);
    }

    /**
     * True when canMoveTo finds at least one open direction from the head; an empty snake counts
     * as stuck.
     */
    private boolean canSnakeMove() {
        WorldActor head = snake.peek();
        if (head == null) return false;

        return canMoveTo(head.getCell(), Direction.LEFT) ||
                canMoveTo(head.getCell(), Direction.RIGHT)||
                canMoveTo(head.getCell(), Direction.UP)||
                canMoveTo(head.getCell(), Direction.DOWN);
    }

    /**
     * Mirrors tryMove's blocking rules without moving anything. Food and the portal directly ahead
     * count as open, since the snake can eat or exit there, but beyond a rock they block the push.
     * Example: a rock ahead with a chainsaw behind it blocks, while a chainsaw directly ahead does
     * not.
     */
    private boolean canMoveTo(GridPos head, Direction dir) {
        GridPos nextPos = GridPos.add(head, dir.getOffset());
        boolean isRock = containsAt(rockSet, nextPos);
        if (isRock) {
            nextPos = GridPos.add(nextPos, dir.getOffset());
        }
        boolean blocked = containsAt(snakeSet, nextPos)
                || containsAt(groundSet, nextPos)
                || (isRock && containsAt(foodSet, nextPos))
                || containsAt(rockSet, nextPos)
                || (isRock && portal.getCell().equals(nextPos));

        return !(blocked
                | (isRock && hasChainsawAt(nextPos)));
    }

    /**
     * Same as canSnakeMove but without UP; act() uses it when deciding whether a snake that fell
     * back into its previous cells is stuck.
     */
    private boolean canMoveSideways() {
        WorldActor head = snake.peek();
        if (head == null) return false;

        return canMoveTo(head.getCell(), Direction.LEFT) ||
                canMoveTo(head.getCell(), Direction.RIGHT)||
                canMoveTo(head.getCell(), Direction.DOWN);
    }

    private boolean containsAt(HashSet<WorldActor> set, GridPos pos)
    {
        return findAt(set, pos) != null;
    }

    /**
     * Advances the hint by one cell, and does nothing when hintPath is empty. The next cell is
     * removed from hintPath even when it turns out not to neighbour the head, in which case the
     * arrow is hidden and hintVisible cleared. Otherwise the arrow's rotation comes from which
     * side of the hint cell the head is on, and the arrow is placed on spawnPiece's 40 px grid
     * shifted by 10 px. Hint cell (5,3) puts it at layer x + 190 and layer y + 330.
     */
    private void updateHint() {
        WorldActor head = snake.peek();
        Point headPos = new Point(head.getCell().col(), head.getCell().row());
        if (hintPath.notEmpty()) {
            hintCell = hintPath.removeFirst();
            int rotation = 0;
            if (headPos.equals(Point.add(hintCell, Direction.LEFT.toPoint()))) {
                rotation = 0;
            } else if (headPos.equals(Point.add(hintCell, Direction.RIGHT.toPoint()))) {
                rotation = 180;
            } else if (headPos.equals(Point.add(hintCell, Direction.UP.toPoint()))) {
                rotation = 270;
            } else if (headPos.equals(Point.add(hintCell, Direction.DOWN.toPoint()))) {
                rotation = 90;
            } else {
                hintArrow.setVisible(false);
                hintVisible = false;
                return;
            }

            hintArrow.setVisible(true);
            hintArrow.setRotation(rotation);

            float x = hintCell.x() * 40 - 10, y = hintCell.y() * 40 - 10;
            hintArrow.setPosition(pieceLayer.getX() + x,
                    pieceLayer.getY() + 480 - (y + 40));
        }
    }

    /**
     * Linear search of hazardSet for a Chainsaw on pos; a spike on the same cell does not count.
     */
    private boolean hasChainsawAt(GridPos pos) {
        for (WorldActor item : hazardSet)
            if (item instanceof Chainsaw && item.getCell().equals(pos))
                return true;

        return false;
    }

    /**
     * Moves each unsupported rock down one row and removes any rock whose next row reaches
     * boardSize.y(), i.e. row 12 or beyond on the fixed 16x12 board. Input is disabled for the
     * pass and re-enabled 0.1 s later by an action on the last rock visited, so act() drops rocks
     * one row per step rather than every frame. Removing through the iterator keeps rockSet
     * consistent while looping.
     */
    private void dropRocks() {
        Iterator<WorldActor> it = rockSet.iterator();
        setInputEnabled(false);
        WorldActor rock = null;
        while (it.hasNext()) {
            rock = it.next();
            GridPos nextPos = GridPos.add(rock.getCell(), Direction.DOWN.getOffset());

            if (nextPos.row() >= boardSize.y()) {
                rock.remove();
                it.remove();
                setInputEnabled(true);
                continue;
            }
            boolean supported = (containsAt(snakeSet, nextPos)
                    || containsAt(groundSet, nextPos)
                    || containsAt(foodSet, nextPos)
                    || containsAt(rockSet, nextPos)
                    || portal.getCell().equals(nextPos));
            if (!(supported | hasChainsawAt(nextPos))) {
                // The drop is added to the newest undo entry, so one undo reverts the move and the
                // rock drops it set off. The step records the rock's cell before it falls.
                // A rock already in the entry keeps its first, pre-move cell.
                Array<Queue<MoveStep>> undo = undoStack.lastElement();
                Queue<MoveStep> rockSteps = null;
                boolean recorded = false;
                // A queue is treated as the rock queue when its steps are rocks, and a queue whose
                // first step is not a rock is left at once. recorded ends true when this rock
                // already has a step in the entry, for example because the move itself pushed it.
                for (Queue<MoveStep> undoSteps : undo) {
                    for (MoveStep p : undoSteps) {
                        if (!(p.actor instanceof Rock)) {
                            break;
                        }
                        rockSteps = undoSteps;
                        recorded |= p.actor == rock;
                    }
                }

                if (rockSteps == null) {
                    rockSteps = new Queue<>();
                    undo.add(rockSteps);
                }
                if (!recorded) {
                    rockSteps.addLast(new MoveStep(rock));
                }

                // Only the row changes, by DOWN's offset; the cell listener set in spawnPiece then
                // animates the rock to its new cell.
                rock.getCell().setPosition(rock.getCell().col() + Direction.DOWN.getOffset().col(), rock.getCell().row() + Direction.DOWN.getOffset().row());
            }
        }
        if (rock != null) {
            rock.addAction(Actions.delay(0.1f, Actions.run(() -> {
                setInputEnabled(true);

            })));
        }
    }

    /**
     * Returns the first actor in set whose cell equals pos, or null; when several actors share a
     * cell, which one comes back depends on set iteration order.
     */
    private WorldActor findAt(HashSet<WorldActor> set, GridPos pos)
    {
        for (WorldActor p : set)
            if (p.getCell().equals(pos))
                return p;
        return null;
    }

    /**
     * Creates an actor of kind at pos and places it in pixels at 40 px per cell, with pixel y =
     * 480 - (row*40 + 40); animals are shifted 10 px right. Example: cell (3,2) gives x 120 and y
     * 360, or x 130 for an animal. The listener makes every later cell change call moveToCell,
     * which is why other methods only set cells; clearActions plus snapToCell is used where a jump
     * without travel is needed.
     */
    private WorldActor spawnPiece(ObjectKind kind, GridPos pos)
    {
        final WorldActor actor = WorldActor.create(kind);
        actor.setup(pos);
        float x = pos.col() * 40, y = pos.row() * 40;

        actor.setPosition(kind.equals(ObjectKind.ANIMAL) ? x + 10 : x, 480 - (y + 40));
        actor.getCell().setListener(new GridPos.Listener() {
            @Override public void onChanged(int col, int row) {
                actor.moveToCell();
            }
        });
        return actor;
    }

    /**
     * Centres the layer horizontally and 200 px above the screen's vertical centre, then attaches
     * it, so each call adds one more child to this group.
     */
    private ComposedWidget createLayer()
    {
        ComposedWidget layer = new ComposedWidget(640, 480);
        layer.setPosition(ScreenSize.getWidth() / 2f, ScreenSize.getHeight() / 2f + 200, Align.center);
        addActor(layer);

        return layer;
    }

    private boolean isInputEnabled()
    {
        return inputEnabled;
    }

    /**
     * Resets the scene and builds a level: the HUD is told the level, the board is emptied, flags
     * and session counters are reset, and LevelData is read. Each tile layer is a grid of ids
     * scanned row by row, where data row r maps to grid row rows-1-r and id 0 means empty. Only
     * the "Ground" and "Object" layers are handled, and other layer names and unknown object ids
     * are skipped.
     */
    public void loadLevel(int level) {
        System.out.println("init level " + difficulty + ": " + level);
        GameApplication.getHud().dispatch("playHandler", "updateLevel", level, null);
        dispose();

        currentLevel = level;
        // boardSize is fixed at 16 by 12 whatever the level's width and height, and the falling
        // code uses it as the bottom edge.
        boardSize = new Point(16, 12);
        restartRequested = false;
        moveRequested = false; // reset
        inputEnabled = true;

        hintArrow.setVisible(false);
        hintVisible = false;
        gameOver = false;
        GameApplication.getSession().playData.reset();
        levelData = new LevelData(level);

        for (Point p : levelData.hints) {
            hintPath.addLast(p);
        }
        this.rows = levelData.height;
        this.cols = levelData.width;
        // Snake tiles are collected with addFirst and later drained from the front into snake, so
        // snake ends in reverse scan order and the last snake tile scanned becomes the head.
        Queue<WorldActor> snakes = new Queue<WorldActor>();
        for (ObjectMap.Entry<String, int[][]> layer : levelData.tiles) {
            int[][] data = layer.value;
            // flip alternates on every body, corner and head tile within one layer, giving
            // neighbouring segments alternating sprite variants; tail tiles read it without
            // toggling.
            boolean flip = false;
            for (int row = 0; row < rows; row++) {
                int[] cols = data[row];
                for (int col = 0; col < this.cols; col++) {
                    int type = cols[col];
                    GridPos pos = new GridPos(type, col, rows - 1 - row);
                    if (type == 0) continue;

                    switch (layer.key) {
                        case "Ground":
                            WorldActor ground = spawnPiece(ObjectKind.GROUND, pos);
                            groundSet.add(ground);
                            // Ground ids 11, 12, 15 and 16 go on the overlay layer with no extra
                            // piece. Any other ground id is drawn on groundLayer, with a second
                            // ground piece of id+1 on the same cell placed on the overlay layer.
                            // Only the first piece enters groundSet, so the second one never
                            // blocks or supports.
                            boolean bg = pos.getId() == 11 || pos.getId() == 12
                                    || pos.getId() == 15 || pos.getId() == 16;
                            if (bg) {
                                overlayLayer.addActor(ground);
                            } else {
                                groundLayer.addActor(ground);
                            }

                            if (!bg) {
                                GridPos sideShadow = new GridPos(pos.getId() + 1, pos.col(), pos.row());
                                WorldActor sideGround = spawnPiece(ObjectKind.GROUND, sideShadow);
                                overlayLayer.addActor(sideGround);
                            }
                            break;

                        case "Object":
                            switch (pos.getId()) {
                                case 36: {
                                    WorldActor o = spawnPiece(ObjectKind.FOOD, pos);
                                    objectLayer.addActor(o);
                                    foodSet.add(o);
                                    break;
                                }

                                case 43:
                                case 51:
                                {
                                    WorldActor o = spawnPiece(ObjectKind.ANIMAL, pos);
                                    ((Worm) o).animateTail(!flip);
                                    pieceLayer.addActor(o);
                                    snakes.addFirst(o);
                                    break;
                                }
                                case 46:
                                case 47: {
                                    WorldActor o = spawnPiece(ObjectKind.ANIMAL, pos);
                                    ((Worm) o).animateCurvedBody(flip, false);
                                    pieceLayer.addActor(o);
                                    snakes.addFirst(o);
                                    flip = !flip;
                                    break;
                                }
                                case 44:
                                case 45: {
                                    WorldActor o = spawnPiece(ObjectKind.ANIMAL, pos);
                                    ((Worm) o).animateBody(flip);
                                    pieceLayer.addActor(o);
                                    snakes.addFirst(o);
                                    flip = !flip;
                                    break;
                                }
                                case 48:
                                case 49:
                                case 50: {
                                    WorldActor o = spawnPiece(ObjectKind.ANIMAL, pos);
                                    ((Worm) o).animateHead(false);
                                    pieceLayer.addActor(o);
                                    snakes.addFirst(o);
                                    flip = !flip;
                                    break;
                                }

                                case 37: {
                                    WorldActor o = spawnPiece(ObjectKind.ROCK, pos);
                                    objectLayer.addActor(o);
                                    rockSet.add(o);
                                    break;
                                }

                                case 38: {
                                    WorldActor o = spawnPiece(ObjectKind.PORTAL, pos);
                                    objectLayer.addActor(o);
                                    portal = o;

                                    // The gate_half image sits 20 px left of the portal on the
                                    // overlay layer, under the group name that playPortalExit
                                    // later looks up.
                                    ImageBuilder gateImg = ImageBuilder.create();
                                    gateImg.setImagePath("gate_half");
                                    gateImg.setParent(overlayLayer);
                                    gateImg.setGroupName("gate_half");
                                    gateImg.build().setPosition(o.getX() - 20, o.getY());
                                    break;
                                }

                                case 39: {
                                    WorldActor o = spawnPiece(ObjectKind.SPIKE, pos);
                                    objectLayer.addActor(o);
                                    hazardSet.add(o);
                                    break;
                                }

                                case 40: {
                                    WorldActor o = spawnPiece(ObjectKind.CHAINSAW, pos);
                                    objectLayer.addActor(o);
                                    hazardSet.add(o);
                                    break;
                                }
                            }
                            break;
                    }
                }
            }
        }

        // Draining the queue fills snake and snakeSet together, so both hold the same actors.
        while (!snakes.isEmpty()) {
            WorldActor p = snakes.removeFirst();
            snake.add(p);
            snakeSet.add(p);
        }

        // Spikes are turned only after every layer is read, since their rotation depends on ground
        // cells that may appear later in the scan.
        updateSpikeRotations();
        int guideStep = levelData.tutorial;
        // Tutorial values 1 to 5 show the matching "guide" image; 0 or anything outside that range
        // shows none.
        if (guideStep > 0 && guideStep < 6) {
            ImageBuilder guideImg = ImageBuilder.create();
            guideImg.setImagePath("guide" + levelData.tutorial);
            guideImg.setPosition(0, 0);
            guideImg.setLayer(3);
            guideImg.setParent(overlayLayer);
            guideImg.build();
        }

        sendLevelStart();
    }

    /**
     * Only the most recent direction is kept, and act() applies it once input is enabled and 0.25
     * s have passed; two key presses within that time give one move, in the second direction.
     */
    public void queueDirection(Direction dir)
    {
        if (gameOver) return;

        pendingDirection = dir;
        moveRequested = true;
    }

    /**
     * The food leaves foodSet at once, so it stops blocking and supporting while its actor shrinks
     * to zero over 0.25 s and then leaves the stage.
     */
    public void eatFoodAt(GridPos pos)
    {
        Actor food = findAt(foodSet, pos);
        foodSet.remove(food);
        food.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.25f), Actions.removeActor()));
    }

    /**
     * Showing the hint restarts the current level from scratch, so the arrow starts from the
     * initial layout with a full hintPath; the first arrow step is then placed and the run is
     * marked as having used a hint. Hiding only hides the arrow.
     */
    public void setHintVisible(boolean visible) {
        if (visible) {
            loadLevel(LevelScene.currentLevel);
            updateHint();
            GameApplication.getSession().playData.useHint = true;
        }

        hintArrow.setVisible(visible);
        hintVisible = visible;
    }

    /**
     * Reverts the most recent move that still differs from the current snake. An entry counts when
     * its snake snapshot has a different segment count, as after eating, or when any segment is
     * off its recorded cell. Entries matching the current state are discarded and the next one is
     * popped. Returns false when the stack runs out, and true after restoring one entry.
     */
    public boolean undo() {
        if (undoStack.empty()) {
            return false;
        }
        setHintVisible(false);
        Array<Queue<MoveStep>> undo = undoStack.pop();
        boolean toggle = false;

        while (true) {
            for (Queue<MoveStep> queue : undo) {
                for (MoveStep p : queue) {
                    if (p.actor instanceof Worm
                            && (queue.size != snake.size() || !p.actor.getCell().matches(p.col, p.row))) {

                        // Restoring walks every queue of the chosen entry in order. A food step
                        // removes the current head, spawned when eating, and respawns food on the
                        // eaten cell. A rock step puts the rock back and re-adds it if it had
                        // fallen off the board. A worm step moves the segment back and rebuilds
                        // its animation and pose from the recorded flags.
                        for (Queue<MoveStep> undoSteps : undo) {
                            for (MoveStep step : undoSteps) {
                                if (step.actor instanceof Food) {
                                    WorldActor head = snake.removeFirst();
                                    snakeSet.remove(head);
                                    head.remove();

                                    WorldActor newFood = spawnPiece(ObjectKind.FOOD, step.actor.getCell());
                                    objectLayer.addActor(newFood);
                                    foodSet.add(newFood);
                                } else if (step.actor instanceof Rock) {
                                    step.actor.getCell().setPosition(step.col, step.row);
                                    step.actor.clearActions();
                                    step.actor.snapToCell();
                                    if (step.actor.getParent() == null) {
                                        objectLayer.addActor(step.actor);
                                        rockSet.add(step.actor);
                                    }
                                } else if (step.actor instanceof Worm) {
                                    Worm worm = (Worm) step.actor;
                                    worm.getCell().setPosition(step.col, step.row);

                                    worm.clearActions();
                                    worm.snapToCell();
                                    // toggle alternates across restored segments to reproduce the
                                    // alternating body sprite variants.
                                    toggle = !toggle;
                                    if (step.headActive) {
                                        worm.animateHead(step.headFlipped);
                                    } else if (step.bodyActive) {
                                        if (step.curved) {
                                            worm.animateCurvedBody(toggle, step.flipped);
                                        } else {
                                            worm.animateBody(toggle);
                                        }
                                    } else if (step.tailActive) {
                                        worm.animateTail(toggle);
                                    }
                                    worm.setRotation(step.rotation);
                                    worm.setScale(step.scaleX, step.scaleY);
                                }
                            }
                        }

                        return true;
                    }
                }
            }
            if (undoStack.empty()) {
                return false;
            }
            undo = undoStack.pop();
        }

    }

    /**
     * Moves the head one cell in dir and shifts every other segment into the cell its predecessor
     * left, then re-poses the body from each segment's new neighbours. The old tail cell briefly
     * shows a temporary tail sprite, and the new last segment first replays the pose of the
     * segment whose cell it took before switching to a tail. Input is then disabled for 0.1 s,
     * after which the spike and stuck checks run.
     */
    public void moveSnake(Direction dir)
    {
        trail.clear();
        Iterator<WorldActor> it = snake.iterator();
        if (!it.hasNext()) return;

        Worm head = (Worm) it.next();
        Point prev = new Point(head.getCell().col(), head.getCell().row());
        // The head moves first, and its old cell, prev, is where the second segment goes next.
        head.getCell().setPosition(prev.x() + dir.getOffset().col(), prev.y() + dir.getOffset().row());

        Point prevPrev = new Point(head.getCell().col(), head.getCell().row());
        trail.add(prev);
        head.animateHead(hasAdjacentFood(head.getCell()));
        // Faces the head from its new cell back toward its old one.
        head.setRotation(getRotationBetween(prevPrev, prev));

        if (!it.hasNext()) return;

        Worm body = (Worm) it.next();
        int oldCol = body.getCell().col();
        int oldRow = body.getCell().row();
        Point oldOfBody = new Point(body.getCell().col(), body.getCell().row());
        trail.add(oldOfBody);
        Point oldOfTail = oldOfBody;
        body.getCell().setPosition(prev.x(), prev.y());
        body.clearActions();
        body.snapToCell();

        boolean bodyflip = true;
        Point bodyPrev = new Point(body.getCell().col(), body.getCell().row());
        // previous pose of the segment whose cell the tail moves into
        boolean oldCurved = false;
        float oldRotation = 0;
        float oldScaleX = 0;
        float oldScaleY = 0;
        boolean oldFlipped = false;
        while (it.hasNext()) {
            Worm next = (Worm) it.next();
            int oldNextCol = next.getCell().col();
            int oldNextRow = next.getCell().row();
            Point oldOfNext = new Point(next.getCell().col(), next.getCell().row());
            trail.add(oldOfNext);
            oldOfTail = oldOfNext;

            // next takes the cell its predecessor held before this move, saved in oldCol and
            // oldRow. The pose test then uses prevPrev, bodyPrev and bodyRot, the new cells of
            // three consecutive segments, with body as the middle one.
            next.getCell().setPosition(oldCol, oldRow);
            next.clearActions();
            next.snapToCell();

            Point bodyRot = new Point(next.getCell().col(), next.getCell().row());
            boolean curved = false, flipped = false;
            int rot = 0;

            if (prevPrev.x() != bodyRot.x()
                    && prevPrev.y() != bodyRot.y()) {
                rot = getCornerRotation(prevPrev, bodyPrev, bodyRot);
                curved = true;
            } else {
                rot = getRotationBetween(prevPrev, bodyRot);
            }

            // The pose body had before applyBodyPose is saved. After the loop these values
            // describe the segment just ahead of the last one, the pose the last segment takes
            // over on the cell it moves into.
            oldCurved = body.getCurved();
            oldRotation = body.getRotation();
            oldScaleX = body.getScaleX();
            oldScaleY = body.getScaleY();
            oldFlipped = body.getFlipped();
            flipped = applyBodyPose(body, prevPrev, bodyPrev, rot, curved);
            if (curved) {
                if (!flipped) {
                    body.playAnimationLooped(bodyflip ? "changedirection" : "changedirection2", false, true);
                } else {
                    body.playAnimationLooped(bodyflip ? "changedirection3" : "changedirection4", false, true);
                }
            } else {
                body.playAnimationLooped(bodyflip ? "body1_changecolor" : "body2_changecolor", false, true);
            }
            body.setCurved(curved);

            body.setFlipped(flipped);
            bodyflip = !bodyflip;
            prevPrev = bodyPrev;
            bodyPrev = bodyRot;
            body = next;
            oldCol = oldNextCol;
            oldRow = oldNextRow;
        }
        // The temporary tail sprite is a fresh actor on the vacated cell that is never added to
        // snake or any set. It is drawn behind the other pieces through index 0 and removed after
        // 0.1 s.
        Worm tail = (Worm) spawnPiece(ObjectKind.ANIMAL, new GridPos(0, oldOfTail.x(), oldOfTail.y()));
        tail.snapToCell();
        if (!bodyflip) {
            tail.playAnimationLooped("tail1_2", false, true);
        } else {
            tail.playAnimationLooped("tail2_2", false, true);
        }
        tail.setRotation(body.getRotation());
        pieceLayer.addActorAt(0, tail);
        tail.addAction(Actions.delay(0.1f, Actions.removeActor()));
        // rot is the straight rotation from the second-to-last segment's cell to the last one's;
        // the callback applies it, with the tail animation chosen by parity, once the replayed
        // animation ends.
        int rot = getRotationBetween(prevPrev, bodyPrev);
        body.setRotation(oldRotation);
        body.setScale(oldScaleX, oldScaleY);
        Worm lastBody = body;
        boolean lastBodyFlip = bodyflip;
        Point lastBodyPrev = prevPrev;
        Point lastBodyCell = bodyPrev;

        body.playAnimationThen(oldCurved
                ? (!oldFlipped ? (!bodyflip ? "changedirection2" : "changedirection")
                    : (!bodyflip ? "changedirection4" : "changedirection3")) : (!bodyflip ? "body2_changecolor" : "body1_changecolor"), () -> {
                    lastBody.playAnimationLooped(!lastBodyFlip ? "tail1" : "tail2", false, true);
                    applyBodyPose(lastBody, lastBodyPrev, lastBodyCell, rot, false);
                }, true);
        setInputEnabled(false);
        // The post-move check waits 0.1 s for the step to land. A spike hit fails at once.
        // Otherwise failure needs the board settled, with no rock about to fall and the snake
        // supported, and no open direction, so a snake that is about to fall is left for act() to
        // handle.
        body.addAction(Actions.delay(0.1f, Actions.run(() -> {
            setInputEnabled(true);
            if (gameOver) { return; }

            boolean spike = hitSpike();
            if (spike || !hasPendingFall() && !isUnsupported() && !canSnakeMove()) {
                if (spike) {
                    GameApplication.getSession().playData.reason_dead = "Spike";
                } else {
                    GameApplication.getSession().playData.reason_dead = "CannotMove";
                    fadeSnake();
                }
                onLevelFailed();
            }
        })));
    }

    /**
     * Runs every frame after the actors' own actions, in a fixed order: restart, rock falls, a
     * snake fall, hint refresh, then at most one queued move. A rock drop or a survived snake fall
     * clears the queued move, so no move starts in the same frame.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // After the level ends, hazards get an extra act() at three times delta on top of the pass
        // super.act already gave them through objectLayer, so their animation runs faster.
        if (gameOver) {
            for (WorldActor item : hazardSet) {
                item.act(delta * 3);
            }
        }

        WorldActor head;
        boolean invalid;
        elapsed += Gdx.graphics.getDeltaTime();
        if (restartRequested) {
            GameApplication.getHud().dispatch("playHandler", "retry", 0, null);
            restartRequested = false;
            return;
        }
        if (gameOver) {
            return;
        }

        // dropRocks disables input, so the snake fall and the move below are skipped this frame
        // and rocks keep dropping one row per 0.1 s; the queued direction is discarded.
        if (isInputEnabled() && hasPendingFall()) {
            dropRocks();
            moveRequested = false;
        }

        // isUnsupported: no segment has support. The whole snake then drops one row per frame
        // while input is enabled.
        if (isInputEnabled() && isUnsupported()) {
            // fallen stays true only when every segment's new row is at or past boardSize.y(),
            // meaning the whole snake has left the bottom of the board.
            boolean fallen = true;
            for (WorldActor item : snake) {
                GridPos nextPos = GridPos.add(item.getCell(), Direction.DOWN.getOffset());
                item.getCell().setPosition(nextPos.col(), nextPos.row());
                if (nextPos.row() < boardSize.y()) {
                    fallen = false;
                }
            }
            if (gameOver) {
                return;
            }
            // invalid holds when the snake has fallen straight back into the cells it held before
            // the last move, each segment on its trail cell, and it cannot go left, right or down;
            // such a snake is treated as stuck.
            invalid = snake.size() > 0 && snake.size() == trail.size();
            for (int i = 0; i < trail.size() && invalid; i++) {
                Point oldPoint = trail.get(i);
                WorldActor item = snake.get(i);
                if (!item.getCell().matches(oldPoint.x(), oldPoint.y())) {
                    invalid = false;
                }
            }
            invalid &= !canMoveSideways();
            boolean spike = hitSpike();
            // Reasons are set in priority order: falling off first, then being stuck, which also
            // greys the snake. A spike hit already set its own reason inside hitSpike.
            if (fallen || spike || !canSnakeMove() || invalid) {
                if (fallen) {
                    SoundPlayer.play("fall.mp3");
                    GameApplication.getSession().playData.reason_dead = "Fall";
                } else if (invalid || !canSnakeMove()) {
                    GameApplication.getSession().playData.reason_dead = "CannotMove";
                    fadeSnake();
                }
                onLevelFailed();
                return;
            } else {
                head = snake.peek();
                if (head != null) {
                    ((Worm) head).animateHead(hasAdjacentFood(head.getCell()));
                }
                moveRequested = false;
            }
        }

        // The hint step waits until nothing is falling. The head's rotation is compared with the
        // arrow's: a mismatch hides the hint, while a match schedules updateHint 0.1 s later to
        // point at the following cell.
        if (needsHintRefresh && !hasPendingFall() && !isUnsupported()) {
            needsHintRefresh = false;

            if  (hintVisible) {
                head = snake.peek();
                if (head.getRotation() != hintArrow.getRotation()) {
                    hintArrow.setVisible(false);
                    hintVisible = false;
                } else {
                    addAction(Actions.delay(0.1f, Actions.run(() -> {
                        updateHint();
                    })));
                }
            }
        }

        // elapsed must exceed 0.25 s, which caps moves at about four per second; it is reset only
        // when a move is attempted here.
        if (isInputEnabled() && moveRequested && elapsed > 0.25f) {
            tryMove(pendingDirection);
            moveRequested = false;
            elapsed = 0;
        }
    }

    /**
     * Puts a grown head at the front of both snake collections and on the piece layer.
     */
    public void addPieceToFront(WorldActor p)
    {
        snake.addFirst(p);
        snakeSet.add(p);
        pieceLayer.addActor(p);
    }

    /**
     * Greys each segment after a delay of 0.05 s times its index, head first, with each tint going
     * from 255 down to 100 over 0.25 s; at percent 0.5, val = 100 + 155 - 77.5 = 177.5. All
     * segments share one Color instance, whose value Actor.setColor copies into each actor's own
     * colour.
     */
    public void fadeSnake() {
        final Color grey = new Color(100f / 255f, 100f / 255f, 100f / 255f, 1f);
        for (int i = 0; i < snake.size(); i++) {
            Worm worm = (Worm) snake.get(i);
            worm.addAction(Actions.delay(i * 0.05f, new TemporalAction(0.25f) {
                @Override
                protected void update(float percent) {
                    float val = 100 + (((255 - 100) - (percent * (255 -100))));
                    grey.r = grey.g = grey.b = val / 255f;
                    worm.setColor(grey);
                }
            }));
        }
    }

    public boolean isGameOver() {
        return gameOver;
    }

    /**
     * Arrow keys queue the matching direction; any other key code is ignored.
     */
    public void onKeyCode(int keyCode) {
        switch (keyCode) {
            case Input.Keys.LEFT:
                queueDirection(Direction.LEFT);
                break;
            case Input.Keys.RIGHT:
                queueDirection(Direction.RIGHT);
                break;
            case Input.Keys.UP:
                queueDirection(Direction.UP);
                break;
            case Input.Keys.DOWN:
                queueDirection(Direction.DOWN);
                break;
        }
    }
}
