#!/usr/bin/env python3
"""Puts the AARs that Maven copied to target/aar on the class path and makes R with aapt.

Each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes; its res/ is handed to
aapt beside src/main/res, with --extra-packages so that each library's own R class exists too.
aapt writes us.zoom.videomeetings.R (and the libraries' R) into target/generated-sources/r and the
compiled resources into target/resources.ap_, which Robolectric reads through
com/android/tools/test_config.properties.
"""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

root = os.path.abspath(sys.argv[1])
target = os.path.join(root, 'target')
aars = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(aars, '*.aar'))):
    out = aar[:-4]
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in filter(os.path.exists, jars):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        for values in glob.glob(os.path.join(out, 'res', 'values*', '*.xml')):
            with open(values, encoding='utf-8') as f:
                text = f.read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if fixed != text:
                with open(values, 'w', encoding='utf-8') as f:
                    f.write(fixed)
    with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
        res_dirs.append(os.path.join(out, 'res'))

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
       '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
       '-S', os.path.join(root, 'src', 'main', 'res')]
for res in res_dirs:
    cmd += ['-S', res]
extra = sorted(set(packages) - {'us.zoom.videomeetings'})
if extra:
    cmd += ['--extra-packages', ':'.join(extra)]
done = subprocess.run(cmd, capture_output=True, text=True)
if done.returncode:
    sys.exit(done.stdout + done.stderr)

config = os.path.join(classes, 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\n'
            % (manifest, os.path.join(target, 'resources.ap_')))
