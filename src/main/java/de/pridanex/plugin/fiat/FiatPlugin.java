package de.pridanex.plugin.fiat;

import de.pridanex.api.plugin.AbstractPlugin;
import de.pridanex.api.plugin.PluginContext;
import de.pridanex.api.plugin.PluginInitException;
import de.pridanex.api.plugin.Version;
import de.pridanex.api.plugin.params.ComboboxParameterValue;
import de.pridanex.api.plugin.params.SimpleComboboxParameter;
import de.pridanex.api.plugin.status.PluginState;
import de.pridanex.plugin.fiat.csi.CSIContext;
import de.pridanex.shared.security.UserRole;

import org.apache.log4j.Logger;

/**
 * Wrapper Klasse zum starten der verschiedenen Fiat Schnittstellen
 */
public class FiatPlugin extends AbstractPlugin {

  static private Logger logger = Logger.getLogger(FiatPlugin.class);

  /**
   * Key für DMS-Backend zum dauerhaften Aktivieren oder Deaktivieren der CSI-Schnittstelle.
   */
  private static final String BACKEND_ENABLE_PLUGIN_CSI = "plugin.csi.enabled";

  /** Verwendete API Version */
  public static final Version API_VERSION = Version.parseString("1.0"); //$NON-NLS-1$

  /** Verwendete Plugin Version */
  public static final Version VERSION = Version.parseString("1.0.0"); //$NON-NLS-1$

  /** Der Status des Plugins. */
  private PluginState state = PluginState.Stopped;

  /** Context der CSI-Schnittstelle. */
  private CSIContext csiPlugin;

  /** Context des Plugins, wird bei der Initialisierung gesetzt. */
  private PluginContext context; 

  
  @Override
  public Version getApiVersion() {
    return API_VERSION;
  }

  @Override
  public PluginState getPluginState() {
    return this.state;
  }

  @Override
  public Version getPluginVersion() {
    return VERSION;
  }

  @Override
  public void initPlugin(PluginContext context) throws PluginInitException {
    this.context = context;
    
    SimpleComboboxParameter aktivierungCSI = new SimpleComboboxParameter(UserRole.Admin, "Plugin CSI", context, BACKEND_ENABLE_PLUGIN_CSI); //$NON-NLS-1$
    aktivierungCSI.setParameterDescription("Werkstattdatenmeldung für CSI (Customer Pay light 2.0)"); //$NON-NLS-1$
    aktivierungCSI.addComboboxParameterValue(new ComboboxParameterValue("Deaktivieren", "false")); //$NON-NLS-1$ //$NON-NLS-2$
    aktivierungCSI.addComboboxParameterValue(new ComboboxParameterValue("Aktivieren", "true")); //$NON-NLS-1$ //$NON-NLS-2$
    
    context.getWebBackend().getMenu().addParameter(aktivierungCSI);
    
    csiPlugin = new CSIContext(context);
  }

  /**
   * Es wird geprüft, welche Schnittstellen über das DMS-Backend aktiviert wurden und diese werden anschließend gestartet.
   */
  @Override
  public void startPlugin() {    
    // prüfen, ob CSI aktiviert wurde
    if(Boolean.parseBoolean(context.getProperty(BACKEND_ENABLE_PLUGIN_CSI, "false"))) {    
      try {
        this.csiPlugin.startPlugin();
      } catch(StartException e) {
        logger.fatal("CSI konnte nicht gestartet werden: " + e.getMessage(), e); //$NON-NLS-1$
      }
    }
    
    this.state = PluginState.Running;
  }

}
