/*
 * Loads the map background image on a separate thread. request stores copies of the data and pixel
 * frames and the current component and representation strings, signals the listener and starts a
 * thread on run. run posts a query to the static url and reads a text answer whose tail names the
 * image location. It then downloads that image in chunks while updating the loading percentage,
 * and builds an Image with the Toolkit. Each run takes a number from the _irq counter, and a run
 * whose number is no longer current drops its result, so only the latest request can replace the
 * image.
 */
package DravaVel.AWI;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

//
// Les objets AWIImageFdp permettent de charger l'image de fond
//

public class AWIImageFdp implements Runnable {

    // Nom de la servlet (nom complet)
    
    public static URL url = null;
    private AWIGisWeb _gisweb = null;
    private boolean _vis = true;
    private Rectangle _exBD = new Rectangle();
    private Rectangle _exPix = new Rectangle();
    private String _comp;
    private String _repr;
    /**
     * Screen resolution in dots per inch, sent as the res parameter and in the print parameters.
     */
    private int _resolution;
    private Image _img = null;
    private boolean _new;
    private boolean _loaded = false;
    /**
     * -1 while the query is in progress, 0 to 100 during the download, -2 when idle.
     */
    private int _loading = -2;
    /**
     * Counter of started runs; volatile so that a running thread sees a newer request without
     * locking.
     */
    private volatile int _irq = 0;
    /**
     * Pipe-separated copy of the query values, built by run for printing.
     */
    private String _print_param = null;

    /**
     * Only place where _loaded becomes true; request and run clear it.
     */
    void valid() {
		_gisweb.getApplet().getIhm().getDessin().rePaint(true);
		_loaded = true;
		Trace.println("**********chargé");
    }

    public String getPrintParameters() {
        return _print_param;
    }

    AWIImageFdp(AWIGisWeb gisweb) {
        _gisweb = gisweb;
        _resolution = Toolkit.getDefaultToolkit().getScreenResolution();
    }

    // Retourne le pourcentage de chargement de l'image (-1 > requête en cours, -2 > rien, x de 0 à 100 > chargement, -2 : finit)

    public int getLoading() {
        return _loading;
    }

    // Retourne true si l'image est totalement chargée

    public boolean getLoaded() {
        return _loaded;
    }

    // Rend l'image de fond cachée ou visible (visible par défaut)

    public void setVisible(boolean vis) {
        _vis = vis;
        // Dropping the pixel frame forgets the last requested size; request sets it again while
        // the image is visible.
        _exPix = new Rectangle();
    }

    // Retourne l'état (cachée ou visible) de l'image de fond

    public boolean getVisible() {
        return _vis;
    }

    // Efface l'image de fond

    public void erase() {
        // Called by AWIMap.setSpace on a space change; clearing _new makes isNew report no fresh
        // image.
        _exPix = new Rectangle();
        _exBD = new Rectangle();
        _img = null;
        _new = false;
    }

    // Demande l'image de fond

    void request(Rectangle exBD, Rectangle exPix) {
        AWIView view = _gisweb.getView();
        String comp = view.getComponentsString(view.getZoom().getScale());
        String repr = view.getRepresentationsString();
        // With a missing frame the state is cleared and no thread starts, so the listener gets no
        // requestStart.
        if ((exBD == null) || (exPix == null)) {
            _exBD = new Rectangle();
            _exPix = new Rectangle();
            _comp = null;
            _repr = null;
            _loaded = false;
            Trace.println("**********cadre bd ou cadre pixel non defini");
        }
        else if (_vis) {
            // Copies, so the caller's rectangles can change while the thread reads these fields.
            _exBD = new Rectangle(exBD);
            _exPix = new Rectangle(exPix);
            _comp = comp;
            _repr = repr;
            _loaded = false;
            Trace.println("**********start ImgFdp");
            // Paired with the requestEnd call in endRequest, which every normal exit of the try
            // block in run reaches.
            _gisweb.getListener().requestStart();
            (new Thread(this)).start();
        }
    }

    // Indique la fin de la requete de chargement de l'image de fond et redessine si exPix est non nul

    private void endRequest(Rectangle exPix) {
        if (exPix != null) {
            Trace.println("**********drawImage ImgFdp");
            _gisweb.getApplet().getIhm().getDessin().rePaint(true);
        }
        _gisweb.getListener().requestEnd();
    }

    // Indique (true ou false) si l'image est nouvelle

    public void setNew(boolean nw) {
        _new = nw;
    }

    // Retourne l'image de fond

    public Image getImage() {
        return _img;
    }

    // Chargement de l'image

    public void run() {
        int nir;
        // Only the increment is synchronized; later comparisons read the volatile _irq without a lock.
        synchronized (this) {
            // Example: two quick requests give runs numbered 1 and 2; when run 1 checks, _irq is
            // 2, so run 1 stops without touching the image.
            nir = ++_irq;
        }
        _loading = -1;
        AWIView view = _gisweb.getView();
        AWIMap map = _gisweb.getMap();
        AWICanvasMap dessin = _gisweb.getApplet().getIhm().getDessin();
        String req, ans;
        Rectangle out = view.getMaxFrame();
        String user = AWIConfig.getServerPath();
        if ((_exBD == null) || (_exPix == null)) {
            _loaded = false;
            _loading = -2;
            Trace.println("**********end 1 ImgFdp");
            endRequest(null);
            return;
        }
        try {
            // Cadre max vide pour les paramètres d'impression si non défini
            Rectangle frame = (out == null) ? new Rectangle() : out;
            // Set before the empty component check, so print parameters exist even when no image
            // is asked for; a missing max frame gives four zeros here.
            _print_param = user + "|" + _exBD.x + "|" + _exBD.y + "|" + (_exBD.x + _exBD.width) + "|" +
                    (_exBD.y + _exBD.height) + "|" + _exPix.width + "|" + _exPix.height + "|" + _resolution + "|" + dessin.getScale() + "|" + _comp +
                    "|" + _repr + "|" + dessin.getImageFormat() + "|" + URLEncoder.encode(map.getSpace()) +
                    "|" + URLEncoder.encode(view.getStateList()) + "|" + view.getStateMask() + "|" + view.getStateMaskNumber() +
                    "|" + frame.x + "|" + frame.y + "|" + (frame.x + frame.width) + "|" + (frame.y + frame.height) + "|" + view.getClippingObject();
            // No components means nothing to draw, so the image is cleared and flagged new.
            if (_comp.equals("")) {
                _img = null;
                _new = true;
                _loading = -2;
                _loaded = false;
                Trace.println("**********end ImgFdp pas de composant");
                endRequest(null);
                return;
            }
            // Corners come from origin plus size: x=100 and width=50 give x1=100 and x2=150.
            req = "req=" + AWIRequest.REQUEST_IMAGE + "&x1=" + _exBD.x + "&y1=" + _exBD.y + "&x2=" + (_exBD.x + _exBD.width) + "&y2=" +
                    (_exBD.y + _exBD.height) + "&w=" + _exPix.width + "&h=" + _exPix.height + "&res=" + _resolution + "&cmp=" + _comp +
                    "&rep=" + _repr + "&typ=" + dessin.getImageFormat() + "&spc=" + URLEncoder.encode(map.getSpace()) +
                    "&eta=" + URLEncoder.encode(view.getStateList()) + "&msk=" + view.getStateMask() + "&num=" + view.getStateMaskNumber();
            // Unlike the print parameters, the max frame is sent only when it is defined.
            if (out != null) {
                req += "&xm1=" + out.x + "&ym1=" + out.y + "&xm2=" + (out.x + out.width) + "&ym2=" + (out.y + out.height);
            }
            req += "&occ=" + view.getClippingObject() + "&filter=" + AWIConfig.getFilter() + "&user=" + user;         
            Trace.println("\n**********new request IMG");
            Trace.println("POST=" + url + "(" + req + ")");
            URLConnection conn = url.openConnection();
            // Enabling output makes the connection send req as a POST body.
            conn.setDoOutput(true);
            OutputStream out1 = conn.getOutputStream();
            out1.write(req.getBytes());
            out1.flush();
            byte buf2[] = new byte[256];
            InputStream in = conn.getInputStream();
            int n;
            System.gc();
            // The answer is decoded in one piece, as in AWICommunicationCenter.run.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((n = in.read(buf2, 0, buf2.length)) >= 0) {
                bytes.write(buf2, 0, n);
            }
            // Decodes with the platform default charset.
            ans = bytes.toString();
            out1.close();
            in.close();
            Trace.println("**********reponse=" + ans);
            // First staleness check, made after the text answer arrives.
            if (nir != _irq) {
                Trace.println("**********end ImgFdp nouvelle requete en cours");
                endRequest(null);
                return;
            }
            // Only the first three characters are compared; an answer shorter than three
            // characters throws, and the catch below ends the request.
            if (ans.substring(0, 3).equals(AWIRequest.ERROR_SERV)) {
                _loading = -2;
                Trace.println("**********end ImgFdp image asl non créée");
                endRequest(null);
                return;
            }
            // Skips the three-character code and one separator to get the image location.
            URL url2 = AWIConfig.getUrl(ans.substring(4));
            Trace.println("IMAG=" + url2);
            URLConnection conn2 = url2.openConnection();
            conn2.setUseCaches(false);
            // Content length is -1 when the server does not send it, and then the download is
            // abandoned.
            int taille = conn2.getContentLength();
            if (taille < 0) {
                _loading = -2;
                Trace.println("**********end ImgFdp image vide");
                endRequest(null);
                return;
            }
            Trace.println("**********chargement image");
            byte img[] = new byte[taille];
            InputStream in2 = conn2.getInputStream();
            int pos = 0;
            _loading = 0;
            // Also stops when a newer run starts; the check after the loop then discards the
            // partial buffer.
            while (pos < taille && nir == _irq) {
                int maxpos = taille - pos;
                if (maxpos > 4096) {
                    maxpos = 4096;
                }
                n = in2.read(img, pos, maxpos);
                // A premature end of stream leaves _img unchanged.
                if (n < 0) {
                    // Image tronquée : l'image précédente est gardée
                    Trace.println("erreur");
                    in2.close();
                    _loading = -2;
                    endRequest(null);
                    return;
                }
                pos += n;
                // Example: taille 10000 and pos 4096 give 40 percent.
                _loading = (pos * 100) / taille;
                Trace.println("img lu :" + _loading + "%");
            }
            in2.close();
            Toolkit tk = Toolkit.getDefaultToolkit();
            if (nir != _irq) {
                Trace.println("**********end ImgFdp nouvelle requete en cours (2)");
                endRequest(null);
                return;
            }
            Trace.println("**********creation image");
            _img = tk.createImage(img);
            _new = true;
            dessin.clearTooltips();
            endRequest(_exPix);
        } catch (Exception ex) {
            // On any exception the previous image is kept and the request still ends.
            Trace.println("erreur image+tooltip " + ex);
            endRequest(null);
        }
        // Reached after a successful load or a caught exception; the early returns skip it, and
        // the stale-run returns leave _loading to the newer run.
        _loading = -2;
    }

    // Donne une indication quant à savoir si la dernière requete a donnée une nouvelle image

    public boolean isNew() {
        return _new;
    }
}
