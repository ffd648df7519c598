/*
 * Stand-in for the car maker's DDU server (its connect and aut services), run in the same process
 * as its callers. It keeps its files in the folder named by the system property ddu.store (default
 * ddu-store); users.properties there holds the accepted user=password logins.
 */
package com.fiatauto.ddu;

import com.fiatauto.ddu.aut.DduFileEx;
import com.fiatauto.ddu.aut.holders.DirFilesExHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

/**
 * DDU-Server: Anmeldung mit Ticket und Login, Upload an eine Applikation oder an Markt und
 * Benutzer, Verzeichnis und Download der an einen Login adressierten Dateien.
 */
public class DduServer implements com.fiatauto.ddu.connect.DduPortType, com.fiatauto.ddu.aut.DduPortType {

  public static final DduServer INSTANCE = new DduServer();

  private static final String OK = "0";
  private static final String NO_LOGIN = "-1";
  private static final String BAD_TYPE = "-2";
  private static final String NO_FILE = "-3";
  private static final String BAD_OFFSET = "-4";
  private static final String NO_DEST = "-5";
  private static final String FAILED = "-9";
  private static final String ASCII_HEX = "asciihex";

  /** Ticket -> {Benutzer, Service-Id} */
  private final Map<String, String[]> tickets = new HashMap<String, String[]>();

  private final Map<String, Login> logins = new HashMap<String, Login>();

  /** Ein Login mit seinen offenen (Wert true: Upload) und geschlossenen Übertragungen. */
  private static class Login {
    final String ticket;
    final String serviceId;
    final String user;
    final String market;
    final String application;
    final Map<String, Boolean> open = new HashMap<String, Boolean>();
    final Map<String, Boolean> closed = new HashMap<String, Boolean>();

    Login(String ticket, String serviceId, String user, String market, String application) {
      this.ticket = ticket;
      this.serviceId = serviceId;
      this.user = user;
      this.market = market;
      this.application = application;
    }
  }

  private static File store() {
    return new File(System.getProperty("ddu.store", "ddu-store"));
  }

  private static File file(String id, String suffix) {
    return new File(new File(store(), "files"), id + suffix);
  }

  @Override
  public synchronized void dduConnect(String user, String password, String certificationSystem,
      StringHolder ticket, StringHolder serviceId, StringHolder result) {
    Properties users = new Properties();
    try (InputStream in = new FileInputStream(new File(store(), "users.properties"))) {
      users.load(in);
    } catch (IOException e) {
      // ohne Benutzerdatei wird kein Login akzeptiert
    }
    if (password == null || !password.equals(users.getProperty(user))) {
      result.value = "1";
      ticket.value = URLEncoder.encode("<RESPONSE><ERROR CODE=\"1\" DESC=\"Benutzername oder Passwort falsch: "
          + user + "\"/></RESPONSE>", StandardCharsets.UTF_8);
      return;
    }
    ticket.value = UUID.randomUUID().toString();
    serviceId.value = UUID.randomUUID().toString();
    this.tickets.put(ticket.value, new String[] {user, serviceId.value});
    result.value = OK;
  }

  @Override
  public synchronized String dduDisconnect(String ticket, String serviceId, String loginId, String certificationSystem) {
    String[] connection = this.tickets.get(ticket);
    if (connection == null || !connection[1].equals(serviceId)) {
      return NO_LOGIN;
    }
    this.tickets.remove(ticket);
    this.logins.values().removeIf(login -> login.ticket.equals(ticket));
    return OK;
  }

  @Override
  public synchronized void dduLogin(StringHolder ticket, String serviceId, String market, String application,
      String brand, String sincom, String certificationSystem, StringHolder loginId, StringHolder result) {
    String[] connection = this.tickets.get(ticket.value);
    if (connection == null || !connection[1].equals(serviceId)) {
      result.value = NO_LOGIN;
      return;
    }
    loginId.value = UUID.randomUUID().toString();
    this.logins.put(loginId.value, new Login(ticket.value, serviceId, connection[0], market, application));
    result.value = OK;
  }

  /** @return den lebenden Login zu Ticket, Service-Id und Login-Id, sonst null */
  private Login login(String ticket, String serviceId, String loginId) {
    Login login = this.logins.get(loginId);
    return login != null && login.ticket.equals(ticket) && login.serviceId.equals(serviceId) ? login : null;
  }

  @Override
  public synchronized String dduLogout(String ticket, String serviceId, String loginId) {
    if (login(ticket, serviceId, loginId) == null) {
      return NO_LOGIN;
    }
    this.logins.remove(loginId);
    return OK;
  }

  @Override
  public synchronized void dduDir(StringHolder ticket, String serviceId, String loginId, String dirType,
      String fileGroup, String fileName, String status, String dateStart, String dateEnd, String dateFormat,
      DirFilesExHolder fileInfos, StringHolder result) {
    Login login = login(ticket.value, serviceId, loginId);
    if (login == null) {
      result.value = NO_LOGIN;
      return;
    }
    if (!Arrays.asList("uploaded", "downloadable", "downloaded").contains(dirType)) {
      result.value = BAD_TYPE;
      return;
    }
    try {
      SimpleDateFormat format = new SimpleDateFormat(dateFormat.replace("YYYY", "yyyy").replace("DD", "dd")
          .replace("HH24", "HH").replace("MI", "mm").replace("SS", "ss"));
      List<DduFileEx> found = new ArrayList<DduFileEx>();
      for (String id : ids()) {
        Properties meta = meta(id);
        Date created = new Date(Long.parseLong(meta.getProperty("created")));
        boolean listed = "uploaded".equals(dirType) ? login.user.equals(meta.getProperty("sender"))
            : addressed(meta, login) && downloaded(meta, login) == "downloaded".equals(dirType);
        if (listed && (isEmpty(fileName) || fileName.equals(meta.getProperty("docType")))
            && (isEmpty(dateStart) || !created.before(format.parse(dateStart)))
            && (isEmpty(dateEnd) || !created.after(format.parse(dateEnd)))) {
          byte[] data = Files.readAllBytes(file(id, ".bin").toPath());
          found.add(new DduFileEx(id, meta.getProperty("docType"), meta.getProperty("sender"),
              meta.getProperty("encoding"), meta.getProperty("extension"), format.format(created),
              HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data)),
              meta.getProperty("destMarket"), meta.getProperty("destUser"), data.length));
        }
      }
      fileInfos.value = found.toArray(new DduFileEx[0]);
      result.value = String.valueOf(found.size());
    } catch (IOException | ParseException | IllegalArgumentException | NoSuchAlgorithmException e) {
      result.value = FAILED;
    }
  }

  @Override
  public synchronized void dduCreate(StringHolder ticket, String serviceId, String loginId, String application,
      String docType, String extension, String encoding, String destMarket, String destApplication,
      String destUser, StringHolder docId, StringHolder result) {
    result.value = post(ticket, serviceId, loginId, docType, extension, encoding, destMarket, destApplication,
        destUser, new byte[0], false, docId);
  }

  @Override
  public synchronized String dduWrite(StringHolder ticket, String serviceId, String loginId, String docId,
      String offset, String buffer, StringHolder length, String compress, String encoding) {
    Login login = login(ticket.value, serviceId, loginId);
    if (login == null) {
      return NO_LOGIN;
    }
    if (!Boolean.TRUE.equals(login.open.get(docId))) {
      return NO_FILE;
    }
    try {
      File data = file(docId, ".bin");
      if (Long.parseLong(offset) != data.length()) {
        return BAD_OFFSET;
      }
      byte[] bytes = decode(buffer, encoding);
      Files.write(data.toPath(), bytes, StandardOpenOption.APPEND);
      length.value = String.valueOf(bytes.length);
      return OK;
    } catch (IOException | IllegalArgumentException e) {
      return FAILED;
    }
  }

  @Override
  public synchronized String dduOpen(StringHolder ticket, String serviceId, String loginId, String fileId,
      String application, String fileName, String compress, String encoding) {
    Login login = login(ticket.value, serviceId, loginId);
    if (login == null) {
      return NO_LOGIN;
    }
    if (!addressed(meta(fileId), login)) {
      return NO_FILE;
    }
    login.open.put(fileId, false);
    return OK;
  }

  @Override
  public synchronized void dduRead(StringHolder ticket, String serviceId, String loginId, String fileId,
      String offset, StringHolder length, String compress, String encoding, StringHolder buffer,
      StringHolder result) {
    Login login = login(ticket.value, serviceId, loginId);
    if (login == null) {
      result.value = NO_LOGIN;
    } else if (!Boolean.FALSE.equals(login.open.get(fileId))) {
      result.value = NO_FILE;
    } else {
      try {
        byte[] data = Files.readAllBytes(file(fileId, ".bin").toPath());
        int from = Math.min(Integer.parseInt(offset), data.length);
        int to = Math.min(data.length, from + Integer.parseInt(length.value) / (ASCII_HEX.equals(encoding) ? 2 : 1));
        buffer.value = encode(Arrays.copyOfRange(data, from, to), encoding);
        length.value = String.valueOf(buffer.value.length());
        result.value = OK;
      } catch (IOException | IllegalArgumentException e) {
        result.value = FAILED;
      }
    }
  }

  @Override
  public synchronized String dduClose(StringHolder ticket, String serviceId, String loginId, String docId) {
    Login login = login(ticket.value, serviceId, loginId);
    if (login == null) {
      return NO_LOGIN;
    }
    Boolean upload = login.open.remove(docId);
    if (upload == null) {
      return NO_FILE;
    }
    login.closed.put(docId, upload);
    return OK;
  }

  @Override
  public synchronized String dduCommit(StringHolder ticket, String serviceId, String loginId, String docId) {
    Login login = login(ticket.value, serviceId, loginId);
    if (login == null) {
      return NO_LOGIN;
    }
    Boolean upload = login.closed.remove(docId);
    if (upload == null) {
      return NO_FILE;
    }
    Properties meta = meta(docId);
    if (upload) {
      meta.setProperty("committed", "true");
    } else {
      meta.setProperty("downloadedBy", meta.getProperty("downloadedBy") + "," + login.user);
    }
    return saveMeta(docId, meta) ? OK : FAILED;
  }

  @Override
  public synchronized void dduPost(StringHolder ticket, String serviceId, String loginId, String application,
      String docType, String extension, String encoding, String destMarket, String destApplication,
      String destUser, String buffer, StringHolder docId, StringHolder result) {
    try {
      result.value = post(ticket, serviceId, loginId, docType, extension, encoding, destMarket, destApplication,
          destUser, decode(buffer, encoding), true, docId);
    } catch (IllegalArgumentException e) {
      result.value = FAILED;
    }
  }

  @Override
  public synchronized void dduPostAttachment(StringHolder ticket, String serviceId, String loginId,
      String application, String docType, String extension, String encoding, String contentType,
      String destMarket, String destApplication, String destUser, byte[] attachment, StringHolder docId,
      StringHolder result) {
    result.value = post(ticket, serviceId, loginId, docType, extension, encoding, destMarket, destApplication,
        destUser, attachment, true, docId);
  }

  @Override
  public synchronized void dduGet(StringHolder ticket, String serviceId, String loginId, String fileId,
      String application, String fileName, String compress, String encoding, StringHolder buffer,
      StringHolder result) {
    ByteArrayHolder data = new ByteArrayHolder();
    dduGetAttachment(ticket, serviceId, loginId, fileId, application, fileName, data, result);
    if (OK.equals(result.value)) {
      buffer.value = encode(data.value, encoding);
    }
  }

  @Override
  public synchronized void dduGetAttachment(StringHolder ticket, String serviceId, String loginId, String fileId,
      String application, String fileName, ByteArrayHolder attachment, StringHolder result) {
    Login login = login(ticket.value, serviceId, loginId);
    Properties meta = meta(fileId);
    if (login == null) {
      result.value = NO_LOGIN;
    } else if (!addressed(meta, login)) {
      result.value = NO_FILE;
    } else {
      try {
        attachment.value = Files.readAllBytes(file(fileId, ".bin").toPath());
        meta.setProperty("downloadedBy", meta.getProperty("downloadedBy") + "," + login.user);
        result.value = saveMeta(fileId, meta) ? OK : FAILED;
      } catch (IOException e) {
        result.value = FAILED;
      }
    }
  }

  /**
   * Legt eine Datei an, adressiert an die Ziel-Applikation oder an Markt und Benutzer.
   *
   * @return das Ergebnis des Aufrufs; bei Erfolg steht die Doc-Id in docId
   */
  private String post(StringHolder ticket, String serviceId, String loginId, String docType, String extension,
      String encoding, String destMarket, String destApplication, String destUser, byte[] data,
      boolean committed, StringHolder docId) {
    Login login = login(ticket.value, serviceId, loginId);
    if (login == null) {
      return NO_LOGIN;
    }
    if (isEmpty(destApplication) && (isEmpty(destMarket) || isEmpty(destUser))) {
      return NO_DEST;
    }
    Properties meta = new Properties();
    meta.setProperty("sender", login.user);
    meta.setProperty("docType", nonNull(docType));
    meta.setProperty("extension", nonNull(extension));
    meta.setProperty("encoding", nonNull(encoding));
    meta.setProperty("destMarket", nonNull(destMarket));
    meta.setProperty("destApplication", nonNull(destApplication));
    meta.setProperty("destUser", nonNull(destUser));
    meta.setProperty("created", String.valueOf(System.currentTimeMillis()));
    meta.setProperty("committed", String.valueOf(committed));
    meta.setProperty("downloadedBy", "");
    String id = String.valueOf(ids().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
    try {
      file(id, ".bin").getParentFile().mkdirs();
      Files.write(file(id, ".bin").toPath(), data);
    } catch (IOException e) {
      return FAILED;
    }
    if (!saveMeta(id, meta)) {
      return FAILED;
    }
    if (!committed) {
      login.open.put(id, true);
    }
    docId.value = id;
    return OK;
  }

  /** @return die Ids aller Dateien, aufsteigend */
  private static List<String> ids() {
    List<String> ids = new ArrayList<String>();
    String[] names = new File(store(), "files").list();
    for (String name : names == null ? new String[0] : names) {
      if (name.endsWith(".properties")) {
        ids.add(name.substring(0, name.length() - ".properties".length()));
      }
    }
    ids.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
    return ids;
  }

  private static Properties meta(String id) {
    try (InputStream in = new FileInputStream(file(id, ".properties"))) {
      Properties meta = new Properties();
      meta.load(in);
      return meta;
    } catch (IOException | IllegalArgumentException e) {
      return null;
    }
  }

  private static boolean saveMeta(String id, Properties meta) {
    try (OutputStream out = new FileOutputStream(file(id, ".properties"))) {
      meta.store(out, null);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** @return true, wenn die Datei bestätigt und an die Applikation oder an Markt und Benutzer des Logins adressiert ist */
  private static boolean addressed(Properties meta, Login login) {
    if (meta == null || !Boolean.parseBoolean(meta.getProperty("committed"))) {
      return false;
    }
    String destApplication = meta.getProperty("destApplication");
    return !destApplication.isEmpty() ? destApplication.equals(login.application)
        : meta.getProperty("destMarket").equals(login.market) && meta.getProperty("destUser").equals(login.user);
  }

  private static boolean downloaded(Properties meta, Login login) {
    return Arrays.asList(meta.getProperty("downloadedBy").split(",")).contains(login.user);
  }

  private static byte[] decode(String buffer, String encoding) {
    return ASCII_HEX.equals(encoding) ? HexFormat.of().parseHex(buffer) : buffer.getBytes(StandardCharsets.ISO_8859_1);
  }

  private static String encode(byte[] data, String encoding) {
    return ASCII_HEX.equals(encoding) ? HexFormat.of().formatHex(data) : new String(data, StandardCharsets.ISO_8859_1);
  }

  private static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  private static String nonNull(String value) {
    return value == null ? "" : value;
  }

}
