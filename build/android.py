#!/usr/bin/env python3
"""Android steps of the Maven build (called by maven-antrun-plugin with target/ as argument).

1. Extracts each AAR's classes.jar and libs/*.jar: compile-scope AARs into target/classes,
   test-scope ones (androidx.test) into target/aar-test-classes.
2. Copies each AAR's res/ with the rewrites Debian's aapt 1 needs, then runs aapt over
   src/main/res and them: R.java for the app and each AAR package, and target/resources.ap_.
3. Writes target/AndroidManifest.xml, the app's manifest less the elements marked
   tools:node="remove" (the part of a manifest merge that applies with no library manifests),
   and com/android/tools/test_config.properties, through which Robolectric finds the app.
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

TARGET = os.path.abspath(sys.argv[1])
ROOT = os.path.dirname(TARGET)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")
# The audio editor's sound picker (app.databinding.TabPagerBinding) names its layout and views by
# number, in resource package 0x81 (the module it came from). aapt 1 gives a package 0x7f only: the
# table gets a copy of the app's package as 0x81, where values/public.xml pins the picker's layout
# and ids to the same type and entry numbers, and the picker's layout gives its views their 0x81 ids.
FEATURE_PACKAGE = 0x81
# The recorder's clip screen (app.ui.binding.RecordButtonBinding) names its record-button icons by
# number in package 0x80, where type 2 is the app's mipmap type: a second copy serves them there.
RECORDER_PACKAGE = 0x80
# Its save panel (app.ui.binding.RecorderPanelBinding) inflates its layout as 0x80040005: in that copy,
# type 4 (the app's fonts) is given the app's layout type, entry numbers kept (public.xml pins it).
RECORDER_LAYOUT_TYPE, APP_LAYOUT_TYPE = 4, 7
FEATURE_LAYOUTS = ["res/layout/dialog_audio_select.xml"]


def extract_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                tmp = os.path.join(TARGET, "aar-tmp.jar")
                with open(tmp, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                        if (entry.endswith(".class") and not entry.startswith("META-INF/")) or entry.endswith(".kotlin_module"):
                            jar.extract(entry, dest)
                os.remove(tmp)


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            tag = a.group(0)
            name = re.search(r'name="([^"]+)"', tag).group(1)
            if name.startswith("android:"):
                tag = re.sub(r'\s+format="[^"]*"', "", tag)
            if tag.endswith("/>"):
                if name in seen:
                    return ""
                seen.add(name)
            return tag

        return re.sub(r"<attr\b[^>]*>", attr, m.group(0))

    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def copy_res(aar, dest):
    """Copies the AAR's res/ to dest; returns its package, or None where it has no resources."""
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not names:
            return None
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        for name in names:
            data = z.read(name)
            path = os.path.join(dest, name[4:])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                folder = name.split("/")[1]
                if folder.startswith("values"):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode("utf-8")
            with open(path, "wb") as f:
                f.write(data)
    return package


def recorder_layouts(package):
    """The package chunk with type RECORDER_LAYOUT_TYPE's chunks replaced by copies of the layout type's."""
    start = struct.unpack_from("<H", package, 2)[0]
    chunks, pos = [], start
    while pos < len(package):
        size = struct.unpack_from("<I", package, pos + 4)[0]
        chunks.append(package[pos:pos + size])
        pos += size
    typed = lambda chunk, type_id: struct.unpack_from("<H", chunk)[0] in (0x0201, 0x0202) and chunk[8] == type_id
    layouts = [bytearray(c) for c in chunks if typed(c, APP_LAYOUT_TYPE)]
    for chunk in layouts:
        chunk[8] = RECORDER_LAYOUT_TYPE
    at = next(i for i, c in enumerate(chunks) if typed(c, RECORDER_LAYOUT_TYPE))
    chunks = [c for c in chunks if not typed(c, RECORDER_LAYOUT_TYPE)]
    result = package[:start] + b"".join(bytes(c) for c in chunks[:at] + layouts + chunks[at:])
    struct.pack_into("<I", result, 4, len(result))
    return result


def add_feature_package(apk):
    with zipfile.ZipFile(apk) as z:
        items = [(info, z.read(info.filename)) for info in z.infolist()]
    for i, (info, data) in enumerate(items):
        data = bytearray(data)
        if info.filename == "resources.arsc":
            pos = struct.unpack_from("<H", data, 2)[0]
            while struct.unpack_from("<H", data, pos)[0] != 0x0200:  # the package chunk
                pos += struct.unpack_from("<I", data, pos + 4)[0]
            for package_id in (FEATURE_PACKAGE, RECORDER_PACKAGE):
                package = bytearray(data[pos:pos + struct.unpack_from("<I", data, pos + 4)[0]])
                struct.pack_into("<I", package, 8, package_id)
                if package_id == RECORDER_PACKAGE:
                    package = recorder_layouts(package)
                data += package
                struct.pack_into("<II", data, 4, len(data), struct.unpack_from("<I", data, 8)[0] + 1)
        elif info.filename in FEATURE_LAYOUTS:
            for at in range(0, len(data) - 3, 4):
                if struct.unpack_from("<I", data, at)[0] >> 16 == 0x7f06:  # an id (type pinned)
                    data[at + 3] = FEATURE_PACKAGE
        items[i] = (info, bytes(data))
    with zipfile.ZipFile(apk, "w") as z:
        for info, data in items:
            z.writestr(info, data)


def main():
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    test_aars = sorted(glob.glob(os.path.join(TARGET, "aars-test", "*.aar")))
    stamp = os.path.join(TARGET, "android.stamp")
    inputs = aars + test_aars + [MANIFEST, __file__]
    for folder, _, files in os.walk(APP_RES):
        inputs += [os.path.join(folder, f) for f in files]
    if os.path.exists(stamp) and os.path.exists(os.path.join(TARGET, "classes")) and \
            os.path.getmtime(stamp) >= max(os.path.getmtime(i) for i in inputs):
        return
    classes = os.path.join(TARGET, "classes")
    for aar in aars:
        extract_classes(aar, classes)
    for aar in test_aars:
        extract_classes(aar, os.path.join(TARGET, "aar-test-classes"))

    res_root = os.path.join(TARGET, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    packages, res_dirs = [], []
    for aar in aars:
        dest = os.path.join(res_root, os.path.basename(aar)[:-4])
        package = copy_res(aar, dest)
        if package:
            packages.append(package)
            res_dirs.append(dest)

    merged = os.path.join(TARGET, "AndroidManifest.xml")
    with open(MANIFEST, encoding="utf-8") as f:
        text = f.read()
    with open(merged, "w", encoding="utf-8") as f:
        f.write(re.sub(r'\s*<[\w-]+(\s+[\w:.-]+="[^"]*")*\s+tools:node="remove"(\s+[\w:.-]+="[^"]*")*\s*/>', "", text))

    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", merged, "-S", APP_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "--auto-add-overlay", "-F", apk]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    extra = [p for p in dict.fromkeys(packages) if p != "com.naver.naveraudio"]
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    add_feature_package(apk)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={merged}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_assets={ASSETS}\n")
        f.write("android_custom_package=com.naver.naveraudio\n")
    open(stamp, "w").close()


if __name__ == "__main__":
    main()
