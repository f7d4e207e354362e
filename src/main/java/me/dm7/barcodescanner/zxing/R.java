package me.dm7.barcodescanner.zxing;

public final class R {

  private R() {
  }

  public static final class styleable {

    private styleable() {
    }

    /**
      <p>Includes the following attributes:</p>
      <table>
      <colgroup align="left" />
      <colgroup align="left" />
      <tr><th>Attribute</th><th>Description</th></tr>
      <tr><td><code>{@link #BarcodeScannerView_borderAlpha me:borderAlpha}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_borderColor me:borderColor}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_borderLength me:borderLength}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_borderWidth me:borderWidth}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_cornerRadius me:cornerRadius}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_finderOffset me:finderOffset}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_laserColor me:laserColor}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_laserEnabled me:laserEnabled}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_maskColor me:maskColor}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_roundedCorner me:roundedCorner}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_shouldScaleToFill me:shouldScaleToFill}</code></td><td></td></tr>
      <tr><td><code>{@link #BarcodeScannerView_squaredFinder me:squaredFinder}</code></td><td></td></tr>
      </table>
      @see #BarcodeScannerView_borderAlpha
      @see #BarcodeScannerView_borderColor
      @see #BarcodeScannerView_borderLength
      @see #BarcodeScannerView_borderWidth
      @see #BarcodeScannerView_cornerRadius
      @see #BarcodeScannerView_finderOffset
      @see #BarcodeScannerView_laserColor
      @see #BarcodeScannerView_laserEnabled
      @see #BarcodeScannerView_maskColor
      @see #BarcodeScannerView_roundedCorner
      @see #BarcodeScannerView_shouldScaleToFill
      @see #BarcodeScannerView_squaredFinder
     */
    public static final int[] BarcodeScannerView = {
      0x7f040063, 0x7f040064, 0x7f040065, 0x7f040068,
      0x7f040138, 0x7f0401c4, 0x7f040253, 0x7f040254,
      0x7f0402b8, 0x7f040381, 0x7f0403dd, 0x7f040402
    };
    /**
      <p>This symbol is the offset where the {@link R.attr#borderAlpha}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_borderAlpha = 0;
    /**
      <p>This symbol is the offset where the {@link R.attr#borderColor}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_borderColor = 1;
    /**
      <p>This symbol is the offset where the {@link R.attr#borderLength}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_borderLength = 2;
    /**
      <p>This symbol is the offset where the {@link R.attr#borderWidth}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_borderWidth = 3;
    /**
      <p>This symbol is the offset where the {@link R.attr#cornerRadius}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_cornerRadius = 4;
    /**
      <p>This symbol is the offset where the {@link R.attr#finderOffset}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_finderOffset = 5;
    /**
      <p>This symbol is the offset where the {@link R.attr#laserColor}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_laserColor = 6;
    /**
      <p>This symbol is the offset where the {@link R.attr#laserEnabled}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_laserEnabled = 7;
    /**
      <p>This symbol is the offset where the {@link R.attr#maskColor}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_maskColor = 8;
    /**
      <p>This symbol is the offset where the {@link R.attr#roundedCorner}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_roundedCorner = 9;
    /**
      <p>This symbol is the offset where the {@link R.attr#shouldScaleToFill}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_shouldScaleToFill = 10;
    /**
      <p>This symbol is the offset where the {@link R.attr#squaredFinder}
      attribute's value can be found in the {@link #BarcodeScannerView} array.
      */
    public static final int BarcodeScannerView_squaredFinder = 11;
  }

  public static final class attr {
    private attr() {}

    public static final int borderAlpha=0x7f040063;

    public static final int borderColor=0x7f040064;

    public static final int borderLength=0x7f040065;

    public static final int borderWidth=0x7f040068;

    public static final int cornerRadius=0x7f040138;

    public static final int finderOffset=0x7f0401c4;

    public static final int laserColor=0x7f040253;

    public static final int laserEnabled=0x7f040254;

    public static final int maskColor=0x7f0402b8;

    public static final int roundedCorner=0x7f040381;

    public static final int shouldScaleToFill=0x7f0403dd;

    public static final int squaredFinder=0x7f040402;

  }

  public static final class color {
    private color() {}

    public static final int viewfinder_border=0x7f0602b9;

    public static final int viewfinder_laser=0x7f0602ba;

    public static final int viewfinder_mask=0x7f0602bb;

  }

  public static final class integer {
    private integer() {}

    public static final int viewfinder_border_length=0x7f0a002f;

    public static final int viewfinder_border_width=0x7f0a0030;

  }
}
