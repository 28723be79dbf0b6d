/*
 * A particle in 8.8 fixed point that moves by its velocity each frame, slows by drag and falls by
 * gravity, and unlinks itself when its life runs out. draw renders the last step as a line from
 * the previous to the current position.
 */
import javax.microedition.lcdui.Graphics;

class Particle extends ListNode {
	// 用于控制重力以及拖动力，范围为0-255，为负数结果未定义
    private static final int DRAG = 25;
    private static final int GRAVITY = 25;
    // 由于是8.8定点数，所以需要放大256被，粒子的位置将为粒子的屏幕位置的256倍
    private int x, y;
    private int prevX, prevY;
    // 粒子每一帧的运动速度,同为8.8定点数
    private int velX, velY;
    // 粒子的显示颜色
    private final int color;
    // 粒子的生命时长,以帧计,生命时长结束后,它将被移出粒子队列中
    private int life;

    // 构造粒子
    Particle(int x,int y,int velX,int velY,int color,int life)
    {
        // 为表示粒子效果而放大256被,粒子的位置应为8.8的定点数
        this.x=x;
        this.y=y;
        this.prevX=x;
        this.prevY=y;
        this.velX=velX;
        this.velY=velY;
        this.color=color;
        this.life=life;
    }

    void update() {
        // 对每个粒子，进行更新
    	// 生命结束时从链表中移除，否则进行移动并计算速度
        // 保存粒子上一帧的位置，渲染时可用于渲染粒子运动轨迹
        if (--life<=0){
            unlink();
            return;
        }
        prevX=x;
        prevY=y;
        x+=velX;
        y+=velY;
        // 程序可通过确保DRAG/GRAVITY的值在0-255之间避免出现负数Drag错误，
        // 如果DRAG和GRAVITY的值不在0-255之间的话，也可能出现粒子不减速反而加速的情况
        velX-=(velX*DRAG)>>8;
        velY-=(velY*DRAG)>>8;
        velY+=GRAVITY;
    }

    void draw(Graphics g) {
        // 来绘制粒子，实际使用时可以修改为绘制位图来表现粒子特效
        g.setColor(color);
        g.drawLine(x>>8, y>>8, prevX>>8, prevY>>8);
    }
}
